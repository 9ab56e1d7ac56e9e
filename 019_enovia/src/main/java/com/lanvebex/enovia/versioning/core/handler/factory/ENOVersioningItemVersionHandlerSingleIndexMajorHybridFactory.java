/*
 * Supplies handlers, versions and items for a mode in which an item may be physical or virtual.
 * createItem(Context, version) first uses the version's own item. If it has none, the inherited
 * getItemPid resolves an item id from the version's physical id. A resolved id leads to
 * createItem(String), which returns one cached item per physical id. No resolved id leads to
 * createVirtualItem, which returns one cached item per version id and attaches the version to it
 * on creation. The graph handler is the MajorNLV kind and the authoring handler is the Major kind.
 */
package com.lanvebex.enovia.versioning.core.handler.factory;

import com.lanvebex.enovia.versioning.core.handler.authoring.ENOVersioningItemVersionHandlerAuthoring;
import com.lanvebex.enovia.versioning.core.handler.authoring.ENOVersioningItemVersionHandlerAuthoringMajor;
import com.lanvebex.enovia.versioning.core.handler.graph.ENOVersioningItemVersionHandlerGraph;
import com.lanvebex.enovia.versioning.core.handler.graph.ENOVersioningItemVersionHandlerGraphMajorNLV;
import com.lanvebex.enovia.versioning.core.services.ENOVersioningCache;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningItem;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningItemMajorAndMinor;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningVersionImpl;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningVersionMajorAndMinor;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;

import matrix.db.Context;

/**
 * Factory for item version handlers for single index major hybrid mode
 */
public class ENOVersioningItemVersionHandlerSingleIndexMajorHybridFactory extends ENOVersioningItemVersionHandlerFactory {

    /**
     * Constructor
     * 
     * @param cacheServices
     */
    public ENOVersioningItemVersionHandlerSingleIndexMajorHybridFactory(ENOVersioningCache cacheServices) {
        super(cacheServices);
    }

    @Override
    public boolean isIRPC() {
        return false;
    }

    @Override
    public short getVersionMode() {
        // The mode and level values match those of the single-index major factory.
        return 4;
    }

    @Override
    public short getVersionLevel() {
        return 6;
    }

    @Override
    public ENOVersioningItemVersionHandlerGraph createGraphHandler() {
        _log.trace("-- ENOVersioningItemVersionHandlerSingleIndexMajorHybridFactory::createGraphHandler");
        // This factory pairs the MajorNLV graph handler with the plain Major authoring handler
        // built below.
        return new ENOVersioningItemVersionHandlerGraphMajorNLV(this);
    }

    @Override
    public ENOVersioningItemVersionHandlerAuthoring createAuthoringHandler(String idBusiness) {
        _log.trace("-- ENOVersioningItemVersionHandlerSingleIndexMajorHybridFactory::createAuthoringHandler");
        return new ENOVersioningItemVersionHandlerAuthoringMajor(this, idBusiness);
    }

    /**
     * Inner create on version
     * 
     * @param physicalId
     * @return
     */@Override
     public ENOVersioningVersionImpl innerCreateVersion(String physicalId) {
         // Versions are major-and-minor objects with both flags false.
         return new ENOVersioningVersionMajorAndMinor(physicalId, false, false, this);
     }

    @Override
    public ENOVersioningItem createItem(String itemPid) throws ENOVersioningException {
        _log.trace("-- ENOVersioningItemVersionHandlerSingleIndexMajorHybridFactory::createItem({})", itemPid);

        // Physical items are shared per id. The first call for an id builds and caches the item,
        // and later calls for the same id return the cached one.
        ENOVersioningItem item = _cacheServices.getItemFromCache(itemPid);
       	if (item == null) {
            // A physical item is built from its id alone, with no version attached, unlike the
            // virtual items below.
            item = new ENOVersioningItemMajorAndMinor( itemPid, false, false, this);
            _cacheServices.putItemInCache(item);
        }

        _log.trace("<-- ENOVersioningItemVersionHandlerSingleIndexMajorHybridFactory::createItem");
        return item;
    }

    /**
     * Returns the item of the version: the physical item if one exists, otherwise a virtual one
     * 
     * @param context
     * @param version
     * @return
     * @throws ENOVersioningException
     */
    @Override
    public ENOVersioningItem createItem(Context context, ENOVersioningVersionImpl version) throws ENOVersioningException {
        _log.trace("--> ENOVersioningItemVersionHandlerSingleIndexMajorHybridFactory::createItem");

        ENOVersioningItem item = version.getItem();
        if (null == item) {
        	//physical item if there is one, otherwise a virtual item
        	String idPHYSItem = getItemPid(context, version.getPhysicalId() );
        	// For example, if the version's physical id resolves to item id "I1", the result is
        	// the cached or new physical item "I1". If nothing resolves, the result is the virtual
        	// item keyed by the version id.
        	item = (null == idPHYSItem) ? createVirtualItem(context, version) : createItem(idPHYSItem);
        }
        _log.trace("<-- ENOVersioningItemVersionHandlerSingleIndexMajorHybridFactory::createItem({})", item.getId());

        return item;
    }

    /**
     * Create a virtual item
     * 
     * @param context
     * @param version
     * @return
     * @throws ENOVersioningException
     */ 
    public ENOVersioningItem createVirtualItem(Context context, ENOVersioningVersionImpl version) throws ENOVersioningException {
        _log.trace("--> ENOVersioningItemVersionHandlerSingleIndexMajorHybridFactory::createVirtualItem");

        // This method does not check version.getItem(), so a direct call always goes to the cache
        // by version id, even for a version that already has an item.
        String vid = version.getVersionId();
        String versionNumber = version.getLabel();
        // On a cache hit the existing virtual item is returned and the version is not attached
        // again.
        ENOVersioningItem item = _cacheServices.getItemVirtualFromCache(vid);
        if( null == item ) {
        	// A new virtual item receives the version before it is cached, so a later hit already
        	// contains it.
        	item = new ENOVersioningItemMajorAndMinor(vid, versionNumber, false, false, true, this);
        	item.addVersionToItem(version);
        	_cacheServices.putItemInCache(item);
        }
        _log.trace("<-- ENOVersioningItemVersionHandlerSingleIndexMajorHybridFactory::createVirtualItem");

        return item;
    }
}
