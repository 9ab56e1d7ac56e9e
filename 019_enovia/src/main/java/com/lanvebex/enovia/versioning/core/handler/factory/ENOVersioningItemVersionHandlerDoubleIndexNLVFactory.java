/*
 * Builds the objects the versioning core works with for one configuration: a graph handler, per-id
 * authoring handlers, versions and items, each given a reference to this factory. Items are shared
 * through the cache reached via _cacheServices. createItem(String) returns a cached item by
 * physical id or makes and caches a new one. createItem(Context, version) resolves a version to
 * its owning item, and falls back to a virtual item built from the version itself when no item pid
 * is found.
 */
package com.lanvebex.enovia.versioning.core.handler.factory;

import com.lanvebex.enovia.versioning.core.handler.authoring.ENOVersioningItemVersionHandlerAuthoring;
import com.lanvebex.enovia.versioning.core.handler.authoring.ENOVersioningItemVersionHandlerAuthoringDoubleIndexNLV;
import com.lanvebex.enovia.versioning.core.handler.graph.ENOVersioningItemVersionHandlerGraph;
import com.lanvebex.enovia.versioning.core.handler.graph.ENOVersioningItemVersionHandlerGraphMajorNLV;
import com.lanvebex.enovia.versioning.core.services.ENOVersioningCache;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningItem;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningItemMajorAndMinor;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningVersionImpl;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningVersionMajorAndMinor;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;

import matrix.db.Context;

public class ENOVersioningItemVersionHandlerDoubleIndexNLVFactory extends ENOVersioningItemVersionHandlerFactory {

	public ENOVersioningItemVersionHandlerDoubleIndexNLVFactory(ENOVersioningCache cache) {
		super(cache);
	}

	public boolean isIRPC() {
		return(false);
	}

	public short getVersionMode() {
		return(2);
	}

	public short getVersionLevel() {
		return(7);
	}

	@Override
	public ENOVersioningItemVersionHandlerGraph createGraphHandler() {
		if (_log.isTraceEnabled())
			_log.trace("-- ENOVersioningItemVersionHandlerDoubleIndexNLVFactory::createGraphHandler");
		return(new ENOVersioningItemVersionHandlerGraphMajorNLV(this));
	}

	@Override
	public ENOVersioningItemVersionHandlerAuthoring createAuthoringHandler(String id) {
		if (_log.isTraceEnabled())
			_log.trace("-- ENOVersioningItemVersionHandlerDoubleIndexNLVFactory::createAuthoringHandler({})", id);
		return(new ENOVersioningItemVersionHandlerAuthoringDoubleIndexNLV(this, id));
	}

	@Override
	public ENOVersioningVersionImpl innerCreateVersion(String pid) {
		// Versions are built with false as the first flag, matching the items made below; the IRPC
		// factory passes true in the same position.
		return(new ENOVersioningVersionMajorAndMinor(pid, false, true, this));
	}
			
	@Override
	public ENOVersioningItem createItem(String pid) throws ENOVersioningException {
		if (_log.isTraceEnabled())
			_log.trace("--> ENOVersioningItemVersionHandlerDoubleIndexNLVFactory::createItem({})", pid);
		// The cache is checked first so that repeated calls with the same pid return one shared
		// item rather than separate copies; a null result is a miss, and the new item is stored so
		// later lookups find it.
		ENOVersioningItem item = _cacheServices.getItemFromCache(pid);
		if (item == null) {
			item = new ENOVersioningItemMajorAndMinor(pid, false, true, this);
			_cacheServices.putItemInCache(item); // Store the new item in cache
		}
		if (_log.isTraceEnabled())
			_log.trace("<-- ENOVersioningItemVersionHandlerDoubleIndexNLVFactory::createItem");
		return item;
	}

	@Override
	public ENOVersioningItem createItem(Context context_i, ENOVersioningVersionImpl version) throws ENOVersioningException {
		// A version that already knows its item skips the lookup; otherwise the item pid is read
		// through the context from the version's physical id, and createItem(pid) reuses any
		// cached instance.
		ENOVersioningItem item = version.getItem();
		if (null==item) {
			String itemPid = getItemPid(context_i, version.getPhysicalId());
			if (null == itemPid) {
				// No item found for this version: build a virtual one from it
				item = createVirtualItem(context_i, version);
			} else {
				item = createItem(itemPid);
			}
		}
		return(item);
	}

	public ENOVersioningItem createVirtualItem(Context context_i, ENOVersioningVersionImpl initialVersion)
			throws ENOVersioningException {
		if (_log.isTraceEnabled())
			_log.trace("--> ENOVersioningItemVersionHandlerDoubleIndexNLVFactory::createVirtualItem");
		String versionId = initialVersion.getVersionId();
		String typeName = initialVersion.getLabel();
		// Virtual items are looked up by version id, and the version's label becomes the item's
		// type name; only a newly built item gets initialVersion added, so on a cache hit the
		// existing item is returned unchanged.
		ENOVersioningItem item = _cacheServices.getItemVirtualFromCache(versionId);
        if (item == null) {
        	item = new ENOVersioningItemMajorAndMinor(versionId, typeName, false, true, true, this);
            item.addVersionToItem(initialVersion);
            _cacheServices.putItemInCache(item);
        }
		if (_log.isTraceEnabled())
			_log.trace("<-- ENOVersioningItemVersionHandlerDoubleIndexNLVFactory::createVirtualItem {} {}", versionId, typeName);
        return(item);
	}

}
