/*
 * Builds the graph handler, authoring handler, version objects and items for one versioning mode,
 * and reports fixed values for isIRPC, version mode and version level. Items are reused through
 * the shared cache services. A real item is looked up by its physical id and is created and cached
 * on a miss. A version whose item id cannot be resolved gets a virtual item keyed by the version's
 * family id. Each handler it creates receives this factory as its creator.
 */
package com.lanvebex.enovia.versioning.core.handler.factory;

import com.lanvebex.enovia.versioning.core.handler.authoring.ENOVersioningItemVersionHandlerAuthoring;
import com.lanvebex.enovia.versioning.core.handler.authoring.ENOVersioningItemVersionHandlerAuthoringMinorNLV;
import com.lanvebex.enovia.versioning.core.handler.graph.ENOVersioningItemVersionHandlerGraph;
import com.lanvebex.enovia.versioning.core.handler.graph.ENOVersioningItemVersionHandlerGraphMinorNLV;
import com.lanvebex.enovia.versioning.core.services.ENOVersioningCache;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningItem;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningItemMinor;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningVersionImpl;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningVersionMinor;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;

import matrix.db.Context;

public class ENOVersioningItemVersionHandlerSingleIndexMinorNLVFactory extends ENOVersioningItemVersionHandlerFactory {
	
	public ENOVersioningItemVersionHandlerSingleIndexMinorNLVFactory(ENOVersioningCache cacheServices) {
		super(cacheServices);
	}

	@Override
	public boolean isIRPC() {
		return false;
	}

	@Override
	public short getVersionMode() {
		return 2;
	}

	@Override
	public short getVersionLevel() {
		return 6;
	}

	@Override
	public ENOVersioningItemVersionHandlerGraph createGraphHandler() {
		_log.trace("-- ENOVersioningItemVersionHandlerSingleIndexMinorNLVFactory::createGraphHandler");
		return new ENOVersioningItemVersionHandlerGraphMinorNLV(this);
	}

	@Override
	public ENOVersioningItemVersionHandlerAuthoring createAuthoringHandler(String command) {
		_log.trace("-- ENOVersioningItemVersionHandlerSingleIndexMinorNLVFactory::createAuthoringHandler");
		return new ENOVersioningItemVersionHandlerAuthoringMinorNLV(this, command);
	}

	@Override
	public ENOVersioningVersionImpl innerCreateVersion(String physicalId) {
		return new ENOVersioningVersionMinor(physicalId, this);
	}

	@Override
	public ENOVersioningItem createItem(String itemPhysicalId) throws ENOVersioningException {
		_log.trace("--> ENOVersioningItemVersionHandlerSingleIndexMinorNLVFactory::createItem({})", itemPhysicalId);
		ENOVersioningItem item = _cacheServices.getItemFromCache(itemPhysicalId);
		if (null == item) {
			item = new ENOVersioningItemMinor(itemPhysicalId, this);
			_cacheServices.putItemInCache(item);
		}
		_log.trace("<-- ENOVersioningItemVersionHandlerSingleIndexMinorNLVFactory::createItem");
		return item;
	}

	@Override
	public ENOVersioningItem createItem(Context context, ENOVersioningVersionImpl version) throws ENOVersioningException {
		ENOVersioningItem item = version.getItem();
		if (null != item) {
			_log.trace("<-- ENOVersioningItemVersionHandlerSingleIndexMinorNLVFactory::createItem({})", item.getId());
			return item;
		} else {
			String itemPid = getItemPid(context, version.getPhysicalId());
			if (null == itemPid) {
				return createVirtualItem(context, version);
			} else {
				return createItem(itemPid);
			}
		}
	}
	
	/**
	 * Virtual items are cached under the version's family id and take the version's label. The
	 * given version is added only when the item is first created; a cached virtual item is
	 * returned as it is, without this version being added to it.
	 */
	public ENOVersioningItem createVirtualItem(Context context,  ENOVersioningVersionImpl versionImpl) throws ENOVersioningException {
		_log.trace("--> ENOVersioningItemVersionHandlerSingleIndexMinorNLVFactory::createVirtualItem");
		String familyId = versionImpl.getVersionId();
		String itemLabel = versionImpl.getLabel();
		ENOVersioningItem item = _cacheServices.getItemVirtualFromCache(familyId);
		if (null == item) {
			item = new ENOVersioningItemMinor(familyId, itemLabel, true, this);
			item.addVersionToItem(versionImpl);
			_cacheServices.putItemInCache(item);
		}
		_log.trace("<-- ENOVersioningItemVersionHandlerSingleIndexMinorNLVFactory::createVirtualItem");
		return item;
	}
}
