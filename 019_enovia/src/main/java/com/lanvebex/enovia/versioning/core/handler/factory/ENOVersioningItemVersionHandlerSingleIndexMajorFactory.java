/*
 * Supplies the major graph handler, the major authoring handler and major-and-minor version
 * objects for one versioning mode. Items are always virtual. createItem(String) refuses any real
 * physical id, and createItem(Context, version) returns the version's own item or a cached virtual
 * item keyed by the version id. Callers must therefore ask for items through the version-based
 * overload.
 */
package com.lanvebex.enovia.versioning.core.handler.factory;

import com.lanvebex.enovia.versioning.core.handler.authoring.ENOVersioningItemVersionHandlerAuthoring;
import com.lanvebex.enovia.versioning.core.handler.authoring.ENOVersioningItemVersionHandlerAuthoringMajor;
import com.lanvebex.enovia.versioning.core.handler.graph.ENOVersioningItemVersionHandlerGraph;
import com.lanvebex.enovia.versioning.core.handler.graph.ENOVersioningItemVersionHandlerGraphMajor;
import com.lanvebex.enovia.versioning.core.services.ENOVersioningCache;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningItem;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningItemMajorAndMinor;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningVersionImpl;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningVersionMajorAndMinor;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;

import matrix.db.Context;

/**
 * Factory for item version handlers for single index major mode
 */
public class ENOVersioningItemVersionHandlerSingleIndexMajorFactory extends ENOVersioningItemVersionHandlerFactory {

    /**
     * Constructor
     * 
     * @param cacheServices
     */
    public ENOVersioningItemVersionHandlerSingleIndexMajorFactory(ENOVersioningCache cacheServices) {
        super(cacheServices);
    }

    @Override
    public boolean isIRPC() {
        return false;
    }

    @Override
    public short getVersionMode() {
        // The mode 4 and level 6 constants are the same as those returned by the hybrid and minor
        // factories in this package.
        return 4;
    }

    @Override
    public short getVersionLevel() {
        return 6;
    }

    @Override
    public ENOVersioningItemVersionHandlerGraph createGraphHandler() {
        _log.trace("-- ENOVersioningItemVersionHandlerSingleIndexMajorFactory::createGraphHandler");
        // Each call builds a new major graph handler bound to this factory.
        return new ENOVersioningItemVersionHandlerGraphMajor(this);
    }

    @Override
    public ENOVersioningItemVersionHandlerAuthoring createAuthoringHandler(String idBusiness) {
        _log.trace("-- ENOVersioningItemVersionHandlerSingleIndexMajorFactory::createAuthoringHandler");
        // The business id is passed through unchanged to the authoring handler.
        return new ENOVersioningItemVersionHandlerAuthoringMajor(this, idBusiness);
    }

    /**
     * Inner create on version
     * 
     * @param physicalId
     * @return
     */
    @Override
    public ENOVersioningVersionImpl innerCreateVersion(String physicalId) {
        // The version gets the same two false flags as in the other major-and-minor factories.
        return new ENOVersioningVersionMajorAndMinor(physicalId, false, false, this);
    }

    /**
     * Physical items are not supported here; only a null id is accepted
     * 
     * @param itemPid
     * @return always null
     * @throws ENOVersioningException
     */
    @Override
    public ENOVersioningItem createItem(String itemPid) throws ENOVersioningException {
    	_log.trace("-- ENOVersioningItemVersionHandlerSingleIndexMajorFactory::createItem({})", itemPid);
    	// A non-null id fails with IllegalStateException, which is unchecked and not an
    	// ENOVersioningException, so a caller that catches only the declared exception will not
    	// stop it. A null id returns null.
    	if (null != itemPid) {
            throw new IllegalStateException("Not possible to create a physical item for a linear type.");
        }
        //always a virtual item, see createItem(Context, ENOVersioningVersionImpl)
        return null;
    }
    
    @Override
    public ENOVersioningItem createItem(Context context, ENOVersioningVersionImpl version) throws ENOVersioningException {
        _log.trace("--> ENOVersioningItemVersionHandlerSingleIndexMajorFactory::createItem");

        // An item already set on the version wins, and the cache is not consulted.
        ENOVersioningItem item = version.getItem();
        if( null == item )  {
        	String vid = version.getVersionId();
        	String versionNumber = version.getLabel();
        	// The virtual item is looked up by version id. On a hit it is returned as cached,
        	// without this version being added to it.
        	item = _cacheServices.getItemVirtualFromCache(vid);
        	if( null == item ) {
        		
        		// On a miss the item is created from the id and label and is given the version
        		// before it goes into the cache, so the next lookup for the same version id
        		// returns it.
        		item = new ENOVersioningItemMajorAndMinor(vid, versionNumber, false, false, true, this);
        		item.addVersionToItem(version);
        		_cacheServices.putItemInCache(item);
        	}
        }
        _log.trace("<-- ENOVersioningItemVersionHandlerSingleIndexMajorFactory::createItem({})", item.getId() );

        return item;
    }
}
