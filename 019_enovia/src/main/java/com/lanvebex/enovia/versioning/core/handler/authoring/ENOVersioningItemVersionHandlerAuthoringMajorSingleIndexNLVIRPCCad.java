/*
 * Sets up the same single-index major IRPC handling as the non-CAD class, extending the
 * double-index IRPC parent and turning off minor-only and double-index, with the CAD flag also
 * raised.
 */
package com.lanvebex.enovia.versioning.core.handler.authoring;

import com.lanvebex.enovia.versioning.core.handler.factory.ENOVersioningItemVersionHandlerFactory;

/************************************************************************************************
 *
 * 
 * Handler for Version management of the IRPC CAD case
 * - Build on top of the DoubleIndex (Revision) versionning
 *
 ***********************************************************************************************************************************/

public class ENOVersioningItemVersionHandlerAuthoringMajorSingleIndexNLVIRPCCad  extends ENOVersioningItemVersionHandlerAuthoringDoubleIndexNLVIRPC {
    public ENOVersioningItemVersionHandlerAuthoringMajorSingleIndexNLVIRPCCad(ENOVersioningItemVersionHandlerFactory factory, String strType) {
        super(factory, strType);
        _isMinorOnly = false;
        _isDoubleIndex = false;
        _isIRPC=true;
        // This is the only difference from the non-CAD single-index IRPC handler; like the other
        // flags, it is set after super, so the parent constructor cannot overwrite it.
        _isCAD = true;
    }
  
   
}
