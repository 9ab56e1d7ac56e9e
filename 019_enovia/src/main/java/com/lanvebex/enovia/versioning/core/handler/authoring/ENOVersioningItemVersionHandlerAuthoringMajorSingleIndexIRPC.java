/*
 * Single-index form of the double-index IRPC handler: it inherits all behaviour and only resets
 * flags, turning double-index off while keeping IRPC on.
 */
package com.lanvebex.enovia.versioning.core.handler.authoring;

import com.lanvebex.enovia.versioning.core.handler.factory.ENOVersioningItemVersionHandlerFactory;

public class ENOVersioningItemVersionHandlerAuthoringMajorSingleIndexIRPC extends ENOVersioningItemVersionHandlerAuthoringDoubleIndexIRPC {

	public ENOVersioningItemVersionHandlerAuthoringMajorSingleIndexIRPC(ENOVersioningItemVersionHandlerFactory iFactory, String iPolicyName) {
		super(iFactory, iPolicyName);

		// Set after super so they take precedence over the parent's values.
		_isMinorOnly		= false;
		_isDoubleIndex		= false;
		_isIRPC				= true;
	}
	
}
