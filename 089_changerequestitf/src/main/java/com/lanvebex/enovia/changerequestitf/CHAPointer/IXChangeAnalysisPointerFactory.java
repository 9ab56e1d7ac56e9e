package com.lanvebex.enovia.changerequestitf.CHAPointer;

/**
 * Factory definition for ChangeAnalysisPointer elements
 * 
 */
public interface IXChangeAnalysisPointerFactory {

    /**
     * Create a builder to create an ImpactBasis Object Pointer
     * 
     * @return a new {@link IXImpactBasisBuilder}
     */
    IXImpactBasisBuilder createImpactBasisBuilder();

    /**
     * Create a builder to create an ImpactedItem Object Pointer
     * 
     * @return a new {@link IXImpactedItemBuilder}
     */
    IXImpactedItemBuilder createImpactedItemBuilder();

    /**
     * Create a "simple" IXImpactBasis linked to the given object Id.
     * This ImpactBasis can't be used to be saved in db. But it can be used to "link" object/external Object between an "in Memory" target
     * object and a resource still present in database
     * 
     * @param objectId
     *            the id of the impactBasis
     */
    IXImpactBasis createFakeImpactBasis(String objectId);

    /**
     * Create a "simple" IXImpactedItem linked to the given object Id.
     * This ImpactedItem can't be used to be saved in db. But it can be used to "link" object/external Object between an "in Memory" target
     * object and a resource still present in database
     * 
     * @param objectId
     *            the id of the ImpactedItem
     */
    IXImpactedItem createFakeImpactedItem(String objectId);
}
