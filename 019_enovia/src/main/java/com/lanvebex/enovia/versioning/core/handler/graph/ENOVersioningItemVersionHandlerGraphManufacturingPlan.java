/*
 * Graph handler for manufacturing plans that marks item input as possible and never reports
 * immediate versions: getImmediateVersions returns a new empty map for any request.
 */
package com.lanvebex.enovia.versioning.core.handler.graph;

import com.lanvebex.enovia.versioning.core.handler.factory.ENOVersioningItemVersionHandlerFactory;
import com.lanvebex.enovia.versioning.core.requests.GraphVersionRequest;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningVersionImpl;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;

import java.util.HashMap;
import java.util.Map;

import matrix.db.Context;

public class ENOVersioningItemVersionHandlerGraphManufacturingPlan extends ENOVersioningItemVersionHandlerGraph {
	
	public ENOVersioningItemVersionHandlerGraphManufacturingPlan(ENOVersioningItemVersionHandlerFactory handlerFactory) {
		super(handlerFactory);
		// Set in the constructor after the base constructor has run, so the base constructor does
		// not overwrite this value.
		_itemInputPossible = true;
	}

	@Override
	public Map<String, ENOVersioningVersionImpl> getImmediateVersions(Context context, GraphVersionRequest request)
			throws ENOVersioningException {
		_log.trace("<--> ENOVersioningItemVersionHandlerGraphManufacturingPlan::getImmediateVersions()");
		//Return empty result
		return new HashMap<>();
	}

}
