package com.lanvebex.enovia.changerequestitf.CRPointer;

import com.lanvebex.enovia.changecommon.pointer.IResourcePointerBuilder;

/**
 * The builder fixes which of the three relationship kinds gets created.
 */
public interface IXChangeRequestResourcePointerBuilder extends IResourcePointerBuilder {

    /**
     * The type represents the physical type of the pointer element as it are define in the db (these types define the business semantics of
     * a pointed Object for its ChangeRequest owner
     */
    ChangeRequestPointerType getPointerType();
}
