package com.lanvebex.enovia.changerequestitf.CRPointer;

/**
 * Type plus canonical URI is the identity used to keep pointers unique within a ChangeRequest,
 * even when the stored URI differs.
 */
public interface IXChangeRequestResourcePointerKey {

    /**
     * The type represents the physical type of the pointer element as it are define in the db (these types define the business semantics of
     * a pointed Object for its ChangeRequest owner
     */
    ChangeRequestPointerType getPointerType();

    /**
     * As defined by {@link com.lanvebex.enovia.changecommon.pointer.IResourcePointer} pointer object can have several valid URI.
     * {@link #getPointedObjectURI()} must allow identification of any pointer and give a simple way to find a pointer even if the URI used
     * in db is not this one.
     * This simply information is useful also to check for pointer unicity into a ChangeRequest.
     */
    String getPointedObjectURI();
}
