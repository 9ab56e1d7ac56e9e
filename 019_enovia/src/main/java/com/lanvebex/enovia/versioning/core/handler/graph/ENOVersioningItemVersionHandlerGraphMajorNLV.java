/*
 * Graph handler for non-linear major versioning that chooses how to find immediate versions from
 * the kind of item its first version belongs to. A real item uses the inherited
 * getImmediateVersionsWithItem2, and a virtual one uses the request-based
 * getImmediateVersionsWithoutItem.
 */
package com.lanvebex.enovia.versioning.core.handler.graph;

import com.lanvebex.enovia.versioning.core.exception.ENOVersioningCheckException;
import com.lanvebex.enovia.versioning.core.handler.factory.ENOVersioningItemVersionHandlerFactory;
import com.lanvebex.enovia.versioning.core.requests.GraphVersionRequest;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningVersionImpl;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;

import java.util.List;
import java.util.Map;

import matrix.db.Context;

public class ENOVersioningItemVersionHandlerGraphMajorNLV extends ENOVersioningItemVersionHandlerGraph {

	public ENOVersioningItemVersionHandlerGraphMajorNLV(ENOVersioningItemVersionHandlerFactory handlerFactory) {
		super(handlerFactory);
	}

	@Override
	public Map<String, ENOVersioningVersionImpl> getImmediateVersions(Context context, GraphVersionRequest request)
			throws ENOVersioningException {
		_log.trace("--> ENOVersioningItemVersionHandlerGraphMajorNLV::getImmediateVersions()");
		Map<String, ENOVersioningVersionImpl> mapVersions;
		// _item must be set and hold at least one version; otherwise the VersionNull check error
		// is raised and no lookup runs.
		List<ENOVersioningVersionImpl> versions = null != _item ? _item.getItemVersions() : null;
		if (null == versions || versions.isEmpty()) {
			throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.VersionNull");
		}
		ENOVersioningVersionImpl version = versions.get(0);
		// Only the first version decides, and its item is resolved through that version's own
		// factory.
		if (!version.getFactory().createItem(context, version).isVirtual()) {
			mapVersions = getImmediateVersionsWithItem2(context);
		} else {
			mapVersions = getImmediateVersionsWithoutItem(context, request);
		}
		_log.trace("<-- ENOVersioningItemVersionHandlerGraphMajorNLV::getImmediateVersions() ==> {}", mapVersions);
		return mapVersions;
	}
}
