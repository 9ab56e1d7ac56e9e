/*
 * Supplies handlers, version objects and items for a document type with major and minor versions
 * whose items may be physical or virtual. It pairs an ENOVersioningItemVersionHandlerGraphMajorNLV
 * graph handler with an ENOVersioningItemVersionHandlerAuthoringDocumentMajor authoring handler
 * and builds ENOVersioningVersionMajorAndMinor versions. createItem(Context, version) returns the
 * version's own item if present. Otherwise it looks up an item pid from the version's physical id.
 * A pid leads to a cached or new physical ENOVersioningItemMajorAndMinor. No pid leads to
 * createVirtualItem, keyed by version id. New items of both kinds are put in the shared cache.
 */
package com.lanvebex.enovia.versioning.core.handler.factory;

import com.lanvebex.enovia.versioning.core.handler.authoring.ENOVersioningItemVersionHandlerAuthoring;
import com.lanvebex.enovia.versioning.core.handler.authoring.ENOVersioningItemVersionHandlerAuthoringDocumentMajor;
import com.lanvebex.enovia.versioning.core.handler.graph.ENOVersioningItemVersionHandlerGraph;
import com.lanvebex.enovia.versioning.core.handler.graph.ENOVersioningItemVersionHandlerGraphMajorNLV;
import com.lanvebex.enovia.versioning.core.services.ENOVersioningCache;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningItem;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningItemMajorAndMinor;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningVersionImpl;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningVersionMajorAndMinor;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;

import matrix.db.Context;

public class ENOVersioningItemVersionHandlerDocumentMajorHybridFactory extends ENOVersioningItemVersionHandlerFactory {

	public ENOVersioningItemVersionHandlerDocumentMajorHybridFactory(ENOVersioningCache cache) {
		super(cache);
	}

	@Override
	public boolean isIRPC() {
		return false;
	}

	@Override
	public short getVersionMode() {
		// Fixed answers that do not depend on any state: mode 4 and level 6, the same as the other
		// hybrid and plain document factories.
		return 4;
	}

	@Override
	public short getVersionLevel() {
		return 6;
	}

	@Override
	public ENOVersioningItemVersionHandlerGraph createGraphHandler() {
		_log.trace("-- ENOVersioningItemVersionHandlerDocumentMajorHybridFactory::createGraphHandler");
		// This graph handler differs from the one used by the non-hybrid major factory.
		return new ENOVersioningItemVersionHandlerGraphMajorNLV(this);
	}

	@Override
	public ENOVersioningItemVersionHandlerAuthoring createAuthoringHandler(String businessObjectId) {
		_log.trace("-- ENOVersioningItemVersionHandlerDocumentMajorHybridFactory::createAuthoringHandler");
		return new  ENOVersioningItemVersionHandlerAuthoringDocumentMajor(this, businessObjectId);
	}

	@Override
	public ENOVersioningVersionImpl innerCreateVersion(String id) {
		return new ENOVersioningVersionMajorAndMinor(id, false, false, this);
	}

	@Override
	public ENOVersioningItem createItem(final String itemId) throws ENOVersioningException {
		_log.trace("-- ENOVersioningItemVersionHandlerDocumentMajorHybridFactory::createItem({})", itemId);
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
		// A version that already holds an item keeps it, with no pid lookup or cache access.
		if (null != item) {
			_log.trace("<-- ENOVersioningItemVersionHandlerDocumentNLVFactory::createItem({})", item.getId());
			return item;
		}

		// A null pid means the virtual path is taken; a non-null pid such as "I7" goes to
		// createItem("I7").
		String itemPid = getItemPid(context, versionImpl.getPhysicalId());
		item = null == itemPid ? createVirtualItem(context, versionImpl) : createItem(itemPid);

		_log.trace("<-- ENOVersioningItemVersionHandlerDocumentMajorNLVFactory::createItem({})", item.getId());
		return item;
	}

	/**
	 * This method also checks version.getItem(), so a direct call returns an attached item first.
	 * When called from createItem(Context, version), that check never finds one, because the early
	 * return there already handled the non-null case.
	 */
	public ENOVersioningItem createVirtualItem(final Context context, final ENOVersioningVersionImpl version) throws ENOVersioningException {
		_log.trace("--> ENOVersioningItemVersionHandlerDocumentMajorHybridFactory::createItem");

		ENOVersioningItem item = version.getItem();
		if (null == item) {
			String versionId = version.getVersionId();
			// The virtual lookup is keyed by the version id, not by the item pid used in
			// createItem(String).
			item = _cacheServices.getItemVirtualFromCache(versionId);
			if (null == item) {
				String nls = version.getLabel();
				item = new ENOVersioningItemMajorAndMinor(versionId, nls, false, false, true, this);
				// The version is added before caching, so the stored virtual item already holds
				// it.
				item.addVersionToItem(version);
				_cacheServices.putItemInCache(item);
			}
		}
		// item is non-null here because every branch returns a found or newly built item.
		_log.trace("<-- ENOVersioningItemVersionHandlerDocumentMajorHybridFactory::createItem({})", item.getId());
		return item;
	}
}
