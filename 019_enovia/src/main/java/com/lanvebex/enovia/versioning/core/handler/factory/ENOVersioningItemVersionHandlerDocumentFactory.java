/*
 * Supplies the graph handler, authoring handler, version objects and items for a document type
 * whose items exist only as virtual, per-version wrappers. createGraphHandler returns an
 * ENOVersioningItemVersionHandlerGraphMinor and createAuthoringHandler returns an
 * ENOVersioningItemVersionHandlerAuthoringDocument, each bound to this factory, and
 * innerCreateVersion builds ENOVersioningVersionMinor objects. An item is always reached through
 * its version: the one the version already holds, else one found in or added to the shared cache.
 * Asking for an item by id alone fails.
 */
package com.lanvebex.enovia.versioning.core.handler.factory;

import com.lanvebex.enovia.versioning.core.handler.authoring.ENOVersioningItemVersionHandlerAuthoring;
import com.lanvebex.enovia.versioning.core.handler.authoring.ENOVersioningItemVersionHandlerAuthoringDocument;
import com.lanvebex.enovia.versioning.core.handler.graph.ENOVersioningItemVersionHandlerGraph;
import com.lanvebex.enovia.versioning.core.handler.graph.ENOVersioningItemVersionHandlerGraphMinor;
import com.lanvebex.enovia.versioning.core.services.ENOVersioningCache;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningItem;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningItemMinor;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningVersionImpl;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningVersionMinor;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;

import matrix.db.Context;

public class ENOVersioningItemVersionHandlerDocumentFactory extends ENOVersioningItemVersionHandlerFactory {

	/**
	 * The cache goes to the base class; the item methods below read and write cache state only
	 * through the inherited _cacheServices.
	 */
	public ENOVersioningItemVersionHandlerDocumentFactory(ENOVersioningCache cache) {
		super(cache);
	}

	@Override
	public boolean isIRPC() {
		return false;
	}

	@Override
	public short getVersionMode() {
		return 4;
	}

	@Override
	public short getVersionLevel() {
		return 6;
	}

	@Override
	public ENOVersioningItemVersionHandlerGraph createGraphHandler() {
		_log.trace("-- ENOVersioningItemVersionHandlerDocumentFactory::createGraphHandler");
		return new ENOVersioningItemVersionHandlerGraphMinor(this);
	}

	@Override
	public ENOVersioningItemVersionHandlerAuthoring createAuthoringHandler(final String businessObjectId) {
		_log.trace("-- ENOVersioningItemVersionHandlerDocumentFactory::createAuthoringHandler");
		return new  ENOVersioningItemVersionHandlerAuthoringDocument(this, businessObjectId);
	}

	@Override
	public ENOVersioningVersionImpl innerCreateVersion(String id) {
		return new ENOVersioningVersionMinor(id, this);
	}

	@Override
	public ENOVersioningItem createItem(final String versionId)
			throws ENOVersioningException {
		_log.trace("-- ENOVersioningItemVersionHandlerDocumentFactory::createItem({})",versionId);
		// Every call ends here after the trace, so callers must obtain items through
		// createItem(Context, version) instead.
		throw new IllegalStateException("Not possible to create a physical item for a linear type.");
	}

	@Override
	public ENOVersioningItem createItem(final Context context, final ENOVersioningVersionImpl version)
			throws ENOVersioningException {
		_log.trace("--> ENOVersioningItemVersionHandlerDocumentFactory::createItem");

		// An item already attached to the version is returned as is, with no cache lookup.
		ENOVersioningItem item = version.getItem();
		if (null == item) {
			String versionId = version.getVersionId();
			item = _cacheServices.getItemVirtualFromCache(versionId);
			if (null == item) {
				String nls = version.getLabel();
				// On a cache miss a virtual item is built from the version's id and label, so a
				// version "V1" labelled "A.1" yields an item built from "V1" and "A.1".
				item = new ENOVersioningItemMinor(versionId, nls, true, this);
				// The version is added before the item is cached, so the stored item already holds
				// it.
				item.addVersionToItem(version);
				_cacheServices.putItemInCache(item);
			}
		}
		// item cannot be null here: each branch either found an item or built a new one.
		_log.trace("<-- ENOVersioningItemVersionHandlerDocumentFactory::createItem({})", item.getId());
		return item;
	}
}
