/*
 * Sets the behavior flags for double index types with IRPC, where versions are not limited to
 * minor ones, and selects IRPC deletion.
 */
package com.lanvebex.enovia.versioning.core.handler.authoring;

import com.lanvebex.enovia.versioning.core.handler.factory.ENOVersioningItemVersionHandlerFactory;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;

/**
 * Supervisor to Type that are Double Index with IRPC behavior
 * <br>
 */
public class ENOVersioningItemVersionHandlerAuthoringDoubleIndexIRPC extends ENOVersioningItemVersionHandlerAuthoringCommon {




    public ENOVersioningItemVersionHandlerAuthoringDoubleIndexIRPC(ENOVersioningItemVersionHandlerFactory factory, String activeVersionType) {
        super(factory,activeVersionType);
        
        //
        // Default behavior for Double Index
        //
        _isMinorOnly = false;
        // These assignments follow the super call, so they override whatever the base constructor
        // set.
        _isDoubleIndex = true;
        _isIRPC = true;
    }


    @Override
    public ENOVersioningItemVersionHandlerAuthoring.DeletionMode getDeletionMode() throws ENOVersioningException {
        // Deletion of these types always uses the IRPC mode.
        return ENOVersioningItemVersionHandlerAuthoring.DeletionMode.DeleteIRPC;
    }



}
