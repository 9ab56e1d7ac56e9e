/*
 * CAD form of the single-index IRPC handler, built on the double-index IRPC CAD base: it inherits
 * all behaviour, and its constructor only sets four flags.
 */
package com.lanvebex.enovia.versioning.core.handler.authoring;

import com.lanvebex.enovia.versioning.core.handler.factory.ENOVersioningItemVersionHandlerFactory;

public class ENOVersioningItemVersionHandlerAuthoringMajorSingleIndexIRPCCad extends ENOVersioningItemVersionHandlerAuthoringDoubleIndexIRPCCad {

    public ENOVersioningItemVersionHandlerAuthoringMajorSingleIndexIRPCCad(ENOVersioningItemVersionHandlerFactory iFactory, String iPolicyName) {
        super(iFactory, iPolicyName);

        _isMinorOnly        = false;
        _isDoubleIndex      = false;
        _isIRPC             = true;
        
        // Set here too, so the CAD flag is true whatever the parent constructor assigned.
        _isCAD              = true;
    }

}
