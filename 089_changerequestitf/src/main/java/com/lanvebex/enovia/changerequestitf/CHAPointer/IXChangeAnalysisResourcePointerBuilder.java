package com.lanvebex.enovia.changerequestitf.CHAPointer;

import com.lanvebex.enovia.changecommon.pointer.IResourcePointerBuilder;

/**
 * The builder fixes the pointer type before creation; callers choose IXImpactBasisBuilder or
 * IXImpactedItemBuilder to get IMPACT_BASIS or IMPACTED_ITEM.
 */
public interface IXChangeAnalysisResourcePointerBuilder extends IResourcePointerBuilder {

    /**
     * The type represents the physical type of the pointer element as it are define in the db (these types define the business semantics of
     * a pointed Object for its ChangeAnalysis owner)
     */
    ChangeAnalysisPointerType getPointerType();
}
