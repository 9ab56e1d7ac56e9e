/*
 * Sets up a handler that reuses the double-index IRPC versioning parent but switches it to
 * single-index major versioning, by overriding inherited flags once the parent constructor has
 * run.
 */
package com.lanvebex.enovia.versioning.core.handler.authoring;

import com.lanvebex.enovia.versioning.core.handler.factory.ENOVersioningItemVersionHandlerFactory;

/************************************************************************************************
 *
 * 
 * Handler for Version management of the IRPC case
 * - Build on top of the DoubleIndex (Revision) versionning
 *
 ***********************************************************************************************************************************/

public class ENOVersioningItemVersionHandlerAuthoringMajorSingleIndexNLVIRPC  extends ENOVersioningItemVersionHandlerAuthoringDoubleIndexNLVIRPC {
    public ENOVersioningItemVersionHandlerAuthoringMajorSingleIndexNLVIRPC(ENOVersioningItemVersionHandlerFactory factory, String strType) {
        super(factory, strType);
        // These are assigned after super, so they win over any values the parent constructor set;
        // minor-only and double-index are both turned off.
        _isMinorOnly = false;
        _isDoubleIndex = false;
        _isIRPC=true;
    	
    }
  
   
}
