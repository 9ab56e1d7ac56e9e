/*
 * Supplies handlers, version objects and items for a major-and-minor document type whose items may
 * be physical or virtual. It pairs an ENOVersioningItemVersionHandlerGraphMajorNLV graph handler
 * with an ENOVersioningItemVersionHandlerAuthoringDocumentMajorNLV authoring handler and builds
 * ENOVersioningVersionMajorAndMinor versions. An item comes from the version itself, or else from
 * its physical id's item pid. A pid gives a cached or new physical ENOVersioningItemMajorAndMinor.
 * A null pid gives a cached or new virtual one keyed by the version id. Built items are stored in
 * the shared cache.
 */
package com.lanvebex.enovia.versioning.core.handler.factory;

import com.lanvebex.enovia.versioning.core.handler.authoring.ENOVersioningItemVersionHandlerAuthoring;
import com.lanvebex.enovia.versioning.core.handler.authoring.ENOVersioningItemVersionHandlerAuthoringDocumentMajorNLV;
import com.lanvebex.enovia.versioning.core.handler.graph.ENOVersioningItemVersionHandlerGraph;
import com.lanvebex.enovia.versioning.core.handler.graph.ENOVersioningItemVersionHandlerGraphMajorNLV;
import com.lanvebex.enovia.versioning.core.services.ENOVersioningCache;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningItem;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningItemMajorAndMinor;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningVersionImpl;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningVersionMajorAndMinor;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;

import matrix.db.Context;

public class ENOVersioningItemVersionHandlerDocumentMajorNLVFactory extends ENOVersioningItemVersionHandlerFactory {

	public ENOVersioningItemVersionHandlerDocumentMajorNLVFactory(ENOVersioningCache cache) {
		super(cache);
	}

	@Override
	public boolean isIRPC() {
		return false;
	}

	@Override
	public short getVersionMode() {
		// Among these factories this is the only one reporting mode 2 rather than 4; the level
		// stays 6.
		return 2;
	}

	@Override
	public short getVersionLevel() {
		// Fixed value that does not depend on state, as in every factory here.
		return 6;
	}

	@Override
	public ENOVersioningItemVersionHandlerGraph createGraphHandler() {
		_log.trace("-- ENOVersioningItemVersionHandlerDocumentMajorNLVFactory::createGraphHandler");
		return new ENOVersioningItemVersionHandlerGraphMajorNLV(this);
	}

	@Override
	public ENOVersioningItemVersionHandlerAuthoring createAuthoringHandler(final String businessObjectId) {
		_log.trace("-- ENOVersioningItemVersionHandlerDocumentMajorNLVFactory::createAuthoringHandler");
		// Only this factory uses this authoring handler; the major hybrid factory pairs the same
		// graph handler with ENOVersioningItemVersionHandlerAuthoringDocumentMajor.
		return new  ENOVersioningItemVersionHandlerAuthoringDocumentMajorNLV(this, businessObjectId);
	}

	@Override
	public ENOVersioningVersionImpl innerCreateVersion(String id) {
		// The same two false flags are passed as in the other major factories.
		return new ENOVersioningVersionMajorAndMinor(id, false, false, this);
	}

	@Override
	public ENOVersioningItem createItem(final String itemId) throws ENOVersioningException {
		_log.trace("-- ENOVersioningItemVersionHandlerDocumentMajorNLVFactory::createItem({})", itemId);
		ENOVersioningItem item = null;

		// First we look if we already have it in cache
		item = _cacheServices.getItemFromCache(itemId);

		if (item == null) {
			// We create it manually
			item = new ENOVersioningItemMajorAndMinor(itemId, false, false, this);
			_cacheServices.putItemInCache(item);
		}
		_log.trace("<-- ENOVersioningItemVersionHandlerDocumentNLVFactory::createItem");
		return item;
	}

	@Override
	public ENOVersioningItem createItem(final Context context, final ENOVersioningVersionImpl versionImpl)
			throws ENOVersioningException {
		_log.trace("--> ENOVersioningItemVersionHandlerDocumentMajorNLVFactory::createItem");

		ENOVersioningItem item = versionImpl.getItem();
		// An item already attached to the version is returned without any pid lookup or cache
		// access.
		if (null != item) {
			_log.trace("<-- ENOVersioningItemVersionHandlerDocumentNLVFactory::createItem({})", item.getId());
			return item;
		}

		// A null pid routes to the virtual path. For example, a pid "I7" instead goes to
		// createItem("I7").
		String itemPid = getItemPid(context, versionImpl.getPhysicalId());
		item = null == itemPid ? createVirtualItem(context, versionImpl) : createItem(itemPid);

		_log.trace("<-- ENOVersioningItemVersionHandlerDocumentMajorNLVFactory::createItem({})", item.getId());
		return item;
	}

	/**
	 * Unlike the major hybrid factory's version, this method does not check version.getItem(). A
	 * direct call therefore returns the cached or a new virtual item even if the version already
	 * holds one.
	 */
	public ENOVersioningItem createVirtualItem(final Context context, final ENOVersioningVersionImpl version) throws ENOVersioningException {
		_log.trace("--> ENOVersioningItemVersionHandlerDocumentMajorNLVFactory::createVirtualItem");
		String versionId = version.getVersionId();
		String nls = version.getLabel();
		// The virtual cache is keyed by the version id, so item pids and version ids are looked up
		// separately.
		ENOVersioningItem item = _cacheServices.getItemVirtualFromCache(versionId);
		if (null == item) {
			item = new ENOVersioningItemMajorAndMinor(versionId, nls, false, false, true, this);
			// The version is added before caching, so the stored virtual item already holds it.
			item.addVersionToItem(version);
			_cacheServices.putItemInCache(item);
		}
		_log.trace("<-- ENOVersioningItemVersionHandlerDocumentMajorNLVFactory::createVirtualItem");
		return item;
	}
}
