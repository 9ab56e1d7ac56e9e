/*
 * Graph handler for major versioning that delegates its immediate-version lookup entirely to the
 * inherited getImmediateVersionsWithoutItem, passing the request through unchanged and returning
 * the result as it is.
 */
package com.lanvebex.enovia.versioning.core.handler.graph;

import com.lanvebex.enovia.versioning.core.handler.factory.ENOVersioningItemVersionHandlerFactory;
import com.lanvebex.enovia.versioning.core.requests.GraphVersionRequest;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningVersionImpl;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;

import java.util.Map;

import matrix.db.Context;

public class ENOVersioningItemVersionHandlerGraphMajor extends ENOVersioningItemVersionHandlerGraph {
	
	public ENOVersioningItemVersionHandlerGraphMajor(ENOVersioningItemVersionHandlerFactory handlerFactory) {
		super(handlerFactory);
	}

	@Override
	public Map<String, ENOVersioningVersionImpl> getImmediateVersions(Context context, GraphVersionRequest request)
			throws ENOVersioningException {
		_log.trace("--> ENOVersioningItemVersionHandlerGraphMajor::getImmediateVersions()");
		Map<String, ENOVersioningVersionImpl> mapVersions = getImmediateVersionsWithoutItem(context, request);
		// The trace line formats the whole map, so large results produce long log entries when
		// trace is enabled.
		_log.trace("<-- ENOVersioningItemVersionHandlerGraphMajor::getImmediateVersions() ==> {}", mapVersions);
		return mapVersions;
	}

}
