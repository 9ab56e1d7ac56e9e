/*
 * Graph handler whose immediate-version lookup reports no neighbours: getImmediateVersions ignores
 * the context and the request and returns a fresh, empty, mutable map on every call, so callers
 * may add to it without affecting later calls.
 */
package com.lanvebex.enovia.versioning.core.handler.graph;

import com.lanvebex.enovia.versioning.core.handler.factory.ENOVersioningItemVersionHandlerFactory;
import com.lanvebex.enovia.versioning.core.requests.GraphVersionRequest;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningVersionImpl;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;

import java.util.HashMap;
import java.util.Map;

import matrix.db.Context;

public class ENOVersioningItemVersionHandlerGraphConfiguredItem extends ENOVersioningItemVersionHandlerGraph {
	
	public ENOVersioningItemVersionHandlerGraphConfiguredItem(ENOVersioningItemVersionHandlerFactory handlerFactory) {
		super(handlerFactory);
	}

	/**
	 * Declares ENOVersioningException but never throws it.
	 */
	@Override
	public Map<String, ENOVersioningVersionImpl> getImmediateVersions(Context context, 
			GraphVersionRequest request) throws ENOVersioningException {
		
		_log.trace(" -- ENOVersioningItemVersionHandlerGraphConfiguredItem::getImmediateVersions() ==> Empty result");
		
		return new HashMap<>(); // Return an empty map
	}

}
