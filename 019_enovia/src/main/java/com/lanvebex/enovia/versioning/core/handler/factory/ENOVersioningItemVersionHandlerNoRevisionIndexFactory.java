/*
 * Supplies the graph handler, authoring handler, version objects and items for one versioning
 * mode, on top of the cache services handed to the base class. Versions are built as
 * ENOVersioningVersionMajorAndMinor objects, and the graph and authoring handlers are the
 * GraphNone and AuthoringNone classes. Items are never built from a physical id. The item of a
 * version comes from the version itself, or else from a virtual item keyed by the version id that
 * is kept in the cache, so later calls for the same version id share one item.
 */
package com.lanvebex.enovia.versioning.core.handler.factory;

import com.lanvebex.enovia.versioning.core.handler.authoring.ENOVersioningItemVersionHandlerAuthoring;
import com.lanvebex.enovia.versioning.core.handler.authoring.ENOVersioningItemVersionHandlerAuthoringNone;
import com.lanvebex.enovia.versioning.core.handler.graph.ENOVersioningItemVersionHandlerGraph;
import com.lanvebex.enovia.versioning.core.handler.graph.ENOVersioningItemVersionHandlerGraphNone;
import com.lanvebex.enovia.versioning.core.services.ENOVersioningCache;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningItem;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningItemMajorAndMinor;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningVersionImpl;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningVersionMajorAndMinor;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;

import matrix.db.Context;

/**
 * Factory for item version handlers without revision index
 */
public class ENOVersioningItemVersionHandlerNoRevisionIndexFactory extends ENOVersioningItemVersionHandlerFactory {
    /**
     * Constructor
     * 
     * @param cacheServices
     */

    public ENOVersioningItemVersionHandlerNoRevisionIndexFactory(ENOVersioningCache cacheServices) {
        // The createItem lookups below read the inherited _cacheServices field, so the cache
        // passed here should be the one that holds the virtual items.
        super(cacheServices);
    }

    @Override
    public boolean isIRPC() {
        return false;
    }

    @Override
    public short getVersionMode() {
        // The mode and level are fixed constants for this factory. The level is 5 here, while the
        // single-index factories in this package return 6.
        return 1;
    }

    @Override
    public short getVersionLevel() {
        return 5;
    }

    @Override
    public ENOVersioningItemVersionHandlerGraph createGraphHandler() {
        _log.trace("-- ENOVersioningItemVersionHandlerNoRevisionIndexFactory::createGraphHandler");
        // Each call builds a new graph handler that holds this factory.
        return new ENOVersioningItemVersionHandlerGraphNone(this);
    }

    @Override
    public ENOVersioningItemVersionHandlerAuthoring createAuthoringHandler(String idBusiness) {
        _log.trace("-- ENOVersioningItemVersionHandlerNoRevisionIndexFactory::createAuthoringHandler");
        return new ENOVersioningItemVersionHandlerAuthoringNone(this, idBusiness);
    }

    @Override
    public ENOVersioningVersionImpl innerCreateVersion(String physicalId) {
        // The two false flags go unchanged into every version this factory builds, as in the
        // single-index major factories.
        return new ENOVersioningVersionMajorAndMinor(physicalId, false, false, this);
    }
    
    @Override
    public ENOVersioningItem createItem(String itemPid) throws ENOVersioningException {
    	   // Any physical id, null included, gives null and leaves the cache untouched, so callers
    	   // must use createItem(Context, version) to get an item.
    	   _log.trace("--> ENOVersioningItemVersionHandlerNoRevisionIndexFactory::createItem({}) --> null", itemPid);
           return null;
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
        _log.trace("--> ENOVersioningItemVersionHandlerNoRevisionIndexFactory::createItem");

        // A version that already knows its item gets that item back, and the cache is not read.
        ENOVersioningItem item = version.getItem();
        if (null == item) {
            String vid = version.getVersionId();
            // The cache key is the version id. If an earlier call already cached an item for
            // version id "V1", that item is returned and this version is not added to it again.
            item = _cacheServices.getItemVirtualFromCache(vid);
            if (null == item) {
                String vn = version.getLabel();
                // The new virtual item is built from the version id, the version label and a final
                // true flag. It receives this version before it is cached, so a later lookup by
                // "V1" finds an item that already holds it.
                item = new ENOVersioningItemMajorAndMinor(vid, vn, false, false, true, this);
                item.addVersionToItem(version);
                _cacheServices.putItemInCache(item);
            }
        }
        _log.trace("<-- ENOVersioningItemVersionHandlerNoRevisionIndexFactory::createItem({})", item.getId() );

        return item;
    }
}
