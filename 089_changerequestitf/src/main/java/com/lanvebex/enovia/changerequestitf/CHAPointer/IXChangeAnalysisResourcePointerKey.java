package com.lanvebex.enovia.changerequestitf.CHAPointer;

/**
 * Object Id + Pointer Type uniquely defines an ChangeAnalysisResourcePointer
 */
public interface IXChangeAnalysisResourcePointerKey {

    /**
     * The type represents the physical type of the pointer element as it are define in the db (these types define the business semantics of
     * a pointed Object for its ChangeAnalysis owner)
     */
    ChangeAnalysisPointerType getPointerType();

    /**
     * As defined by {@link com.lanvebex.enovia.changecommon.pointer.IResourcePointer} pointer object can have several valid URI.
     * {@link #getPointedObjectURI()} must allow identification of any pointer and give a simple way to find a pointer even if the URI used in db is not this one.
     * This simply information is useful also to check for pointer unicity into a ChangeAction.
     */
    String getPointedObjectURI();
}
