/*
 * Applies the same major-only configuration on top of the NLV authoring base: three flags are
 * cleared after the base setup, and deletion mode is DeleteER.
 */
package com.lanvebex.enovia.versioning.core.handler.authoring;

import com.lanvebex.enovia.versioning.core.handler.factory.ENOVersioningItemVersionHandlerFactory;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;

public class ENOVersioningItemVersionHandlerAuthoringMajorNLV extends ENOVersioningItemVersionHandlerAuthoringNLV {

	public ENOVersioningItemVersionHandlerAuthoringMajorNLV(ENOVersioningItemVersionHandlerFactory iFactory, String iPolicyName) {
		super(iFactory, iPolicyName);

		_isMinorOnly		= false;
		_isDoubleIndex		= false;
		_isIRPC				= false;
	}


    /**
     * Returns a fixed mode without consulting any handler state.
     */
    @Override
    public DeletionMode getDeletionMode() throws ENOVersioningException {
    	return DeletionMode.DeleteER;
    }

}
