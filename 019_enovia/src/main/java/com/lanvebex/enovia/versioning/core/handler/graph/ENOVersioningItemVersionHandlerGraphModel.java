/*
 * Graph handler for models that allows item input and never reports immediate versions:
 * getImmediateVersions returns a new empty map whatever the request.
 */
package com.lanvebex.enovia.versioning.core.handler.graph;

import com.lanvebex.enovia.versioning.core.handler.factory.ENOVersioningItemVersionHandlerFactory;
import com.lanvebex.enovia.versioning.core.requests.GraphVersionRequest;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningVersionImpl;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;

import java.util.HashMap;
import java.util.Map;

import matrix.db.Context;

public class ENOVersioningItemVersionHandlerGraphModel extends ENOVersioningItemVersionHandlerGraph {

	public ENOVersioningItemVersionHandlerGraphModel(ENOVersioningItemVersionHandlerFactory handlerFactory) {
		super(handlerFactory);
		// Set after the base constructor has run, so the base constructor does not overwrite this
		// value.
		_itemInputPossible = true;
	}

	@Override
	public Map<String, ENOVersioningVersionImpl> getImmediateVersions(Context context, GraphVersionRequest request)
			throws ENOVersioningException {
		_log.trace("<--> ENOVersioningItemVersionHandlerGraphModel::getImmediateVersions()");
		return new HashMap<>();
	}

}
