/*
 * Factory for the IRPC configuration: it hands out a graph handler, per-id authoring handlers,
 * versions and items, and fills the system-completion outputs for a CAD pid. Item creation mirrors
 * the non-IRPC DoubleIndexNLV factory, with the cache reached via _cacheServices keeping one item
 * instance per physical id or, for virtual items, per version id. The difference is the true first
 * flag passed to versions and items. buildSystemCompletion resets its two output collections and
 * then hands them to the inherited addComposedRepresentation.
 */
package com.lanvebex.enovia.versioning.core.handler.factory;

import com.lanvebex.enovia.versioning.core.handler.authoring.ENOVersioningItemVersionHandlerAuthoring;
import com.lanvebex.enovia.versioning.core.handler.authoring.ENOVersioningItemVersionHandlerAuthoringDoubleIndexNLVIRPC;
import com.lanvebex.enovia.versioning.core.handler.graph.ENOVersioningItemVersionHandlerGraph;
import com.lanvebex.enovia.versioning.core.handler.graph.ENOVersioningItemVersionHandlerGraphMajorNLV;
import com.lanvebex.enovia.versioning.core.services.ENOVersioningCache;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningItem;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningItemMajorAndMinor;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningVersionImpl;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningVersionMajorAndMinor;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;

import java.util.List;
import java.util.Map;

import matrix.db.Context;

public class ENOVersioningItemVersionHandlerDoubleIndexNLVIRPCFactory extends ENOVersioningItemVersionHandlerFactory {


	public ENOVersioningItemVersionHandlerDoubleIndexNLVIRPCFactory(ENOVersioningCache cache) {
		super(cache);
	}

	public boolean isIRPC() {
		return(true);
	}

	/**
	 * Constant, and identical in the non-IRPC and CAD factories; isIRPC is what separates this
	 * factory from the non-IRPC one.
	 */
	public short getVersionMode() {
		return(2);
	}

	public short getVersionLevel() {
		return(7);
	}

	@Override
	public ENOVersioningItemVersionHandlerGraph createGraphHandler() {
		if (_log.isTraceEnabled())
			_log.trace("--- ENOVersioningItemVersionHandlerDoubleIndexNLVIRPCFactory::createGraphHandler()");
		return(new ENOVersioningItemVersionHandlerGraphMajorNLV(this));
	}

	@Override
	public ENOVersioningItemVersionHandlerAuthoring createAuthoringHandler(String id) {
		if (_log.isTraceEnabled())
			_log.trace("-- ENOVersioningItemVersionHandlerDoubleIndexNLVIRPCFactory::createAuthoringHandler");
		return(new ENOVersioningItemVersionHandlerAuthoringDoubleIndexNLVIRPC(this, id));
	}

	@Override
	public ENOVersioningVersionImpl innerCreateVersion(String pid) {
		// The first flag is true here and in both item constructors below, so versions and items
		// of this factory agree.
		return(new ENOVersioningVersionMajorAndMinor(pid, true, true, this));
	}
		
	public ENOVersioningItem createItem(String pid) throws ENOVersioningException {
		if (_log.isTraceEnabled())
			_log.trace("--> ENOVersioningItemVersionHandlerDoubleIndexNLVIRPCFactory::createItem({})", pid);

		// A null from the cache means there is no item yet for this pid; the new one is cached, so
		// later calls for the same pid, including those made from createItem(Context, version),
		// get the same instance.
		ENOVersioningItem item = _cacheServices.getItemFromCache(pid);
		if (item == null) {
			item = new ENOVersioningItemMajorAndMinor(pid, true, true, this);
			_cacheServices.putItemInCache(item); // Store the new item in cache
		}

		if (_log.isTraceEnabled())
			_log.trace("<-- ENOVersioningItemVersionHandlerDoubleIndexNLVIRPCFactory::createItem");
		
		return item;
	}

	@Override
	public ENOVersioningItem createItem(Context context_i, ENOVersioningVersionImpl version) throws ENOVersioningException {
		// Resolution order: the version's own item, then an item found by the version's physical
		// id, then a virtual item built from the version.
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
		if (_log.isTraceEnabled())
			_log.trace(" <--> ENOVersioningItemVersionHandlerDoubleIndexNLVIRPCFactory::createItem({})", item.getId());
		return(item);
	}

	public ENOVersioningItem createVirtualItem(Context context_i, ENOVersioningVersionImpl initialVersion)
			throws ENOVersioningException {
		if (_log.isTraceEnabled())
			_log.trace("--> ENOVersioningItemVersionHandlerDoubleIndexNLVIRPCFactory::createVirtualItem");
		String versionId = initialVersion.getVersionId();
		String typeName = initialVersion.getLabel();
		// The virtual-item cache is keyed by version id; on a hit the existing item is returned as
		// is, and initialVersion is not added to it.
		ENOVersioningItem item = _cacheServices.getItemVirtualFromCache(versionId);
        if (item == null) {
        	item = new ENOVersioningItemMajorAndMinor(versionId, typeName, true, true, true, this);
            item.addVersionToItem(initialVersion);
            _cacheServices.putItemInCache(item);
        }
		if (_log.isTraceEnabled())
			_log.trace("<-- ENOVersioningItemVersionHandlerDoubleIndexNLVIRPCFactory::createVirtualItem");
        return(item);
	}

	@Override
	public void buildSystemCompletion(Context context_i, String cadPid_i, List<String> shadowPids_o, Map<String, String> physicalId2LogicalName_o)
			throws ENOVersioningException {
		if (_log.isTraceEnabled())
			_log.trace("--> ENOVersioningItemVersionHandlerDoubleIndexNLVIRPCFactory::buildSystemCompletion({})", cadPid_i);
		// Both outputs are cleared first, so they hold only this cad pid's results and nothing the
		// caller left in them; the exit trace reports the resulting number of shadow pids.
		shadowPids_o.clear();
		physicalId2LogicalName_o.clear();
		addComposedRepresentation(context_i, cadPid_i, shadowPids_o, physicalId2LogicalName_o);
		if (_log.isTraceEnabled())
			_log.trace("<-- ENOVersioningItemVersionHandlerDoubleIndexNLVIRPCFactory::buildSystemCompletion({}) --> {}", cadPid_i, Integer.valueOf(shadowPids_o.size()));
	}

}
