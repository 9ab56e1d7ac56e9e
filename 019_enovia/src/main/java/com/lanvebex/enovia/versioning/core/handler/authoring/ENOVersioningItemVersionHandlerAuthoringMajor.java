/*
 * Major-only authoring handler: after the common setup, the constructor clears the minor-only,
 * double-index and IRPC flags, and deletion always reports DeleteER mode.
 */
package com.lanvebex.enovia.versioning.core.handler.authoring;

import com.lanvebex.enovia.versioning.core.handler.factory.ENOVersioningItemVersionHandlerFactory;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;

public class ENOVersioningItemVersionHandlerAuthoringMajor extends ENOVersioningItemVersionHandlerAuthoringCommon {

	public ENOVersioningItemVersionHandlerAuthoringMajor(ENOVersioningItemVersionHandlerFactory iFactory, String iPolicyName) {
		super(iFactory, iPolicyName);

		// Assigned after super, so these values replace any that the parent constructor set.
		_isMinorOnly		= false;
		_isDoubleIndex		= false;
		_isIRPC				= false;
	}


    @Override
    public DeletionMode getDeletionMode() throws ENOVersioningException {
    	return DeletionMode.DeleteER;
    }


}
