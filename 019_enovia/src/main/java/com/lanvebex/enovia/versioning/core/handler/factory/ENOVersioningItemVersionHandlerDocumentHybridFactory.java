/*
 * Supplies handlers, version objects and items for a document type whose items may be physical or
 * virtual. It creates an ENOVersioningItemVersionHandlerGraphMinorNLV graph handler, an
 * ENOVersioningItemVersionHandlerAuthoringDocument authoring handler and ENOVersioningVersionMinor
 * versions. createItem(Context, version) returns the version's own item if it has one. Otherwise
 * it asks the inherited getItemPid for an item pid from the version's physical id. A pid leads to
 * createItem(String), which reuses or builds a cached physical ENOVersioningItemMinor. No pid
 * leads to createVirtualItem, which reuses or builds a virtual item keyed by the version id. Items
 * built on either path are put in the shared cache.
 */
package com.lanvebex.enovia.versioning.core.handler.factory;

import com.lanvebex.enovia.versioning.core.handler.authoring.ENOVersioningItemVersionHandlerAuthoring;
import com.lanvebex.enovia.versioning.core.handler.authoring.ENOVersioningItemVersionHandlerAuthoringDocument;
import com.lanvebex.enovia.versioning.core.handler.graph.ENOVersioningItemVersionHandlerGraph;
import com.lanvebex.enovia.versioning.core.handler.graph.ENOVersioningItemVersionHandlerGraphMinorNLV;
import com.lanvebex.enovia.versioning.core.services.ENOVersioningCache;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningItem;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningItemMinor;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningVersionImpl;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningVersionMinor;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;

import matrix.db.Context;

public class ENOVersioningItemVersionHandlerDocumentHybridFactory extends ENOVersioningItemVersionHandlerFactory  {

	public ENOVersioningItemVersionHandlerDocumentHybridFactory(ENOVersioningCache cache) {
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
		_log.trace("-- ENOVersioningItemVersionHandlerDocumentHybridFactory::createGraphHandler");
		// This graph handler is the only handler choice that differs from the plain document
		// factory.
		return new ENOVersioningItemVersionHandlerGraphMinorNLV(this);
	}

	@Override
	public ENOVersioningItemVersionHandlerAuthoring createAuthoringHandler(String businessObjectId) {
		_log.trace("-- ENOVersioningItemVersionHandlerDocumentHybridFactory::createAuthoringHandler");
		return new  ENOVersioningItemVersionHandlerAuthoringDocument(this, businessObjectId);
	}

	@Override
	public ENOVersioningVersionImpl innerCreateVersion(String id) {
		return new ENOVersioningVersionMinor(id, this);
	}

	@Override
	public ENOVersioningItem createItem(final String itemId) throws ENOVersioningException {
		_log.trace("--> ENOVersioningItemVersionHandlerDocumentHybridFactory::createItem({})", itemId);
		ENOVersioningItem item = null;

		// First we look if we already have it in cache
		item = _cacheServices.getItemFromCache(itemId);

		if (item == null) {
			// We create it manually
			item = new ENOVersioningItemMinor(itemId, this);
			_cacheServices.putItemInCache(item);
		}
		_log.trace("<-- ENOVersioningItemVersionHandlerDocumentHybridFactory::createItem");
		return item;
	}

	@Override
	public ENOVersioningItem createItem(final Context context, final ENOVersioningVersionImpl versionImpl)
			throws ENOVersioningException {
		_log.trace("--> ENOVersioningItemVersionHandlerDocumentHybridFactory::createItem");

		ENOVersioningItem item = versionImpl.getItem();
		// An item already attached to the version is returned at once, so it is never replaced or
		// looked up again.
		if (null != item) {
			_log.trace("<-- ENOVersioningItemVersionHandlerDocumentHybridFactory::createItem({})", item.getId());
			return item;
		}

		// A null pid routes to the virtual path. For example, a pid "I7" leads to
		// createItem("I7"), while no pid leads to createVirtualItem(context, versionImpl).
		String itemPid = getItemPid(context, versionImpl.getPhysicalId());
		item = null == itemPid ? createVirtualItem(context, versionImpl) : createItem(itemPid);

		_log.trace("<-- ENOVersioningItemVersionHandlerDocumentHybridFactory::createItem");

		return item;
	}

	/**
	 * This method is public and does not check version.getItem(), so a direct call returns the
	 * cached or a new virtual item even when the version already holds an item.
	 */
	public ENOVersioningItem createVirtualItem(final Context context, final ENOVersioningVersionImpl version) throws ENOVersioningException {
		_log.trace("--> ENOVersioningItemVersionHandlerDocumentHybridFactory::createVirtualItem");
		String versionId = version.getVersionId();
		String nls = version.getLabel();
		// The virtual lookup is keyed by the version id, whereas createItem(String) looks up by
		// item pid.
		ENOVersioningItem item = _cacheServices.getItemVirtualFromCache(versionId);
		if (null == item) {
			item = new ENOVersioningItemMinor(versionId, nls, true, this);
			// The version is added before caching, so the cached virtual item already holds it.
			item.addVersionToItem(version);
			_cacheServices.putItemInCache(item);
		}
		_log.trace("<-- ENOVersioningItemVersionHandlerDocumentHybridFactory::createVirtualItem");
		return item;
	}

}
