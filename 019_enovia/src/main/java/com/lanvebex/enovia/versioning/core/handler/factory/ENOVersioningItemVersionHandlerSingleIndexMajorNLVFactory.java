/*
 * Supplies handlers, versions and items for a mode that allows both physical and virtual items,
 * and uses the MajorNLV graph and authoring handlers. The version-based createItem returns the
 * version's own item when it is set. Otherwise it resolves a physical item id through the
 * inherited getItemPid. A found id goes to createItem(String), which keeps one cached item per
 * physical id. No id goes to createVirtualItem, which keeps one cached item per version id and
 * attaches the version to it only when the item is first created.
 */
package com.lanvebex.enovia.versioning.core.handler.factory;

import com.lanvebex.enovia.versioning.core.handler.authoring.ENOVersioningItemVersionHandlerAuthoring;
import com.lanvebex.enovia.versioning.core.handler.authoring.ENOVersioningItemVersionHandlerAuthoringMajorNLV;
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
 * Factory for item version handlers for single index major NLV mode
 */

public class ENOVersioningItemVersionHandlerSingleIndexMajorNLVFactory extends ENOVersioningItemVersionHandlerFactory {
    /**
     * The cache passed here is the one read through the inherited _cacheServices field by the item
     * methods below.
     */
    public ENOVersioningItemVersionHandlerSingleIndexMajorNLVFactory(ENOVersioningCache cacheServices) {
        super(cacheServices);
    }

    @Override
    public boolean isIRPC() {
        return false;
    }

    @Override
    public short getVersionMode() {
        // This factory returns mode 2 and level 6. Mode 2 appears only here among the factories in
        // this package.
        return 2;
    }

    @Override
    public short getVersionLevel() {
        return 6;
    }

    @Override
    public ENOVersioningItemVersionHandlerGraph createGraphHandler() {
    	_log.trace("-- ENOVersioningItemVersionHandlerSingleIndexMajorNLVFactory::createGraphHandler");
        // Each call builds a new MajorNLV graph handler bound to this factory.
        return new ENOVersioningItemVersionHandlerGraphMajorNLV(this);
    }

    @Override
    public ENOVersioningItemVersionHandlerAuthoring createAuthoringHandler(String idBusiness) {
    	_log.trace("-- ENOVersioningItemVersionHandlerSingleIndexMajorNLVFactory::createAuthoringHandler");
        return new ENOVersioningItemVersionHandlerAuthoringMajorNLV(this, idBusiness);
    }

    /**
     * Inner create on version
     * 
     * @param physicalId
     * @return
     */
	@Override
	public ENOVersioningVersionImpl innerCreateVersion(String physicalId) {
		// Versions are major-and-minor objects with both flags false, as in the major factories.
		return new ENOVersioningVersionMajorAndMinor(physicalId, false, false, this);
	}

    @Override
    public ENOVersioningItem createItem(String itemPid) throws ENOVersioningException {
        _log.trace("--> ENOVersioningItemVersionHandlerSingleIndexMajorNLVFactory::createItem({})", itemPid);

        // Items are cached per physical id, so repeated calls for the same id return the same
        // object.
        ENOVersioningItem item = _cacheServices.getItemFromCache(itemPid);

        if (item == null) {
            // A new physical item is built from its id alone, with no version attached, and is
            // cached at once so the next call finds it.
            item = new ENOVersioningItemMajorAndMinor(itemPid, false, false,  this);
            _cacheServices.putItemInCache(item);
        }
        _log.trace("<-- ENOVersioningItemVersionHandlerSingleIndexMajorNLVFactory::createItem");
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

		// A version that already carries an item returns it directly, without calling getItemPid
		// or reading the cache.
		ENOVersioningItem item = version.getItem();
		if( null == item) {
			// A null result from getItemPid means no physical item is found, and the virtual path
			// is chosen.
			String idPHYSItem = getItemPid( context, version.getPhysicalId() );
			// For example, if the version's physical id resolves to "I1", the result is the shared
			// physical item "I1". Otherwise it is the virtual item keyed by the version id.
			item = (null == idPHYSItem) ? createVirtualItem(context, version) : createItem(idPHYSItem);
		}
		_log.trace("<-- ENOVersioningItemVersionHandlerSingleIndexMajorNLVFactory::createItem({})", item.getId() );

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
        _log.trace("--> ENOVersioningItemVersionHandlerSingleIndexMajorNLVFactory::createVirtualItem");

        // The version's own item is not checked here, so a direct call always resolves through the
        // cache by version id.
        String vid = version.getVersionId();
        String versionNumber = version.getLabel();
        // On a cache hit the existing virtual item is returned unchanged, and this version is not
        // added to it.
        ENOVersioningItem item = _cacheServices.getItemVirtualFromCache(vid);
        if( null == item ) {
        	// A new virtual item is built from the version id, the label and a true flag, and gets
        	// the version before caching, so later hits already hold it.
        	item = new ENOVersioningItemMajorAndMinor(vid, versionNumber, false, false, true, this);
        	item.addVersionToItem(version);
        	_cacheServices.putItemInCache(item);
        }
        _log.trace("<-- ENOVersioningItemVersionHandlerSingleIndexMajorNLVFactory::createVirtualItem");

        return item;
    }
}
