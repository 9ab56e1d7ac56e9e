package com.lanvebex.enovia.versioning.core.handler.authoring;

import com.lanvebex.enovia.versioning.core.handler.factory.ENOVersioningItemVersionHandlerFactory;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;

/**
 * Minor revision only implementation of the NLV authoring handler.
 */
public class ENOVersioningItemVersionHandlerAuthoringMinorNLV extends ENOVersioningItemVersionHandlerAuthoringNLV {
    /**
     * Factory method constructor
     *
     * @param parent parent factory
     * @param itemVersionName item version name / Item Version MDM (core) physical id / item bus type / item bus name / item bus major revision
     */
    public ENOVersioningItemVersionHandlerAuthoringMinorNLV(ENOVersioningItemVersionHandlerFactory parent, String itemVersionName) {
        super(parent,itemVersionName);
        // The same flags as the non-NLV minor handler: minor revisions only, no double index, no
        // IRPC. They are set after super() so they take precedence.
        _isMinorOnly = true;
        _isDoubleIndex = false;
        _isIRPC = false;
    }

    /**
     * @return DeleteER for this delegate
     */
    @Override
    public DeletionMode getDeletionMode() throws ENOVersioningException {
        return DeletionMode.DeleteER;
    }
}
