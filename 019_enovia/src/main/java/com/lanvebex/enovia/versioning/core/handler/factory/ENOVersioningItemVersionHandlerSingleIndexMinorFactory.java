/*
 * Supplies the minor graph handler, the minor authoring handler and minor version objects for one
 * versioning mode. Items are only virtual. createItem(String) always throws, so items come from
 * createItem(Context, version), which returns the version's own item or else a cached
 * ENOVersioningItemMinor keyed by the version id. The version is attached to that item only when
 * the item is first built.
 */
package com.lanvebex.enovia.versioning.core.handler.factory;

import com.lanvebex.enovia.versioning.core.handler.authoring.ENOVersioningItemVersionHandlerAuthoring;
import com.lanvebex.enovia.versioning.core.handler.authoring.ENOVersioningItemVersionHandlerAuthoringMinor;
import com.lanvebex.enovia.versioning.core.handler.graph.ENOVersioningItemVersionHandlerGraph;
import com.lanvebex.enovia.versioning.core.handler.graph.ENOVersioningItemVersionHandlerGraphMinor;
import com.lanvebex.enovia.versioning.core.services.ENOVersioningCache;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningItem;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningItemMinor;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningVersionImpl;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningVersionMinor;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;

import matrix.db.Context;

/**
 * Factory for item version handlers for single index minor mode
 */
public class ENOVersioningItemVersionHandlerSingleIndexMinorFactory extends ENOVersioningItemVersionHandlerFactory {
    /**
     * Constructor
     * 
     * @param cacheServices
     */
    public ENOVersioningItemVersionHandlerSingleIndexMinorFactory(ENOVersioningCache cacheServices) {
        super(cacheServices);
    }
    
    @Override
    public boolean isIRPC() {
        return false;
    }

    @Override
    public short getVersionMode() {
        // The mode and level values are the same as in the single-index major factory.
        return 4;
    }

    @Override
    public short getVersionLevel() {
        return 6;
    }

    @Override
    public ENOVersioningItemVersionHandlerGraph createGraphHandler() {
        _log.trace("-- ENOVersioningItemVersionHandlerSingleIndexMinorFactory::createGraphHandler");
        // Each call builds a new minor graph handler bound to this factory.
        return new ENOVersioningItemVersionHandlerGraphMinor(this);
    }

    @Override
    public ENOVersioningItemVersionHandlerAuthoring createAuthoringHandler(String idBusiness) {
        _log.trace("-- ENOVersioningItemVersionHandlerSingleIndexMinorFactory::createAuthoringHandler");
        return new ENOVersioningItemVersionHandlerAuthoringMinor(this, idBusiness);
    }

	/**
	 * Inner create on version
	 * 
	 * @param physicalId
	 * @return
	 */
	@Override
	public ENOVersioningVersionImpl innerCreateVersion(String physicalId) {
		// Versions here are minor versions built from the physical id and this factory alone, with
		// no extra flags.
		return new ENOVersioningVersionMinor(physicalId, this);
	}

    @Override
    public ENOVersioningItem createItem(String itemPid) throws ENOVersioningException {
    	_log.trace("-- ENOVersioningItemVersionHandlerSingleIndexMinorFactory::createItem({})", itemPid);
    	// Every call throws, whatever the id, null included. The exception is the unchecked
    	// IllegalStateException, not the declared ENOVersioningException.
    	throw new IllegalStateException("Not possible to create a physical item for a linear type."); 
    }

    /**
     * Returns the item of the version, creating a cached virtual item if needed
     * 
     * @param context
     * @param version
     * @return
     * @throws ENOVersioningException
     */
   @Override
	public ENOVersioningItem createItem(Context context, ENOVersioningVersionImpl version) throws ENOVersioningException {

		_log.trace("--> ENOVersioningItemVersionHandlerSingleIndexMinorFactory::createItem");

		// A version that already has an item returns it early, with its id logged, and the cache
		// is not read.
		ENOVersioningItem item = version.getItem();
		if (null != item) {
			_log.trace("<-- ENOVersioningItemVersionHandlerSingleIndexMinorFactory::createItem({})", item.getId());
			return item;
		}
		String vid = version.getVersionId();
		String versionNumber = version.getLabel();
		// The virtual item is looked up by version id. A hit is returned without this version
		// being added to it.
		item = _cacheServices.getItemVirtualFromCache(vid);
		if (null == item) {
			// A new minor item is built from the version id, the label and a true flag, and
			// receives the version before it is cached, so the next lookup for that version id
			// returns an item that already holds it.
			item = new ENOVersioningItemMinor(vid, versionNumber, true, this); 
			item.addVersionToItem(version);
			_cacheServices.putItemInCache(item);
		}
       _log.trace("<-- ENOVersioningItemVersionHandlerSingleIndexMinorFactory::createItem");

        return item;
    }
}
