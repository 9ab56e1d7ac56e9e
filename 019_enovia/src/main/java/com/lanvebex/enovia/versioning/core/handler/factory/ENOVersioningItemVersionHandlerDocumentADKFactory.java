/*
 * Builds versioning objects for the document ADK linear case: mode 4 and level 6, a minor graph
 * handler, the ADK authoring handler, and minor versions. Creating a physical item by id is
 * rejected, so items come only from a version. That item is either the one already attached to the
 * version or a virtual item cached by version id.
 */
package com.lanvebex.enovia.versioning.core.handler.factory;

import com.lanvebex.enovia.versioning.core.handler.authoring.ENOVersioningItemVersionHandlerAuthoring;
import com.lanvebex.enovia.versioning.core.handler.authoring.ENOVersioningItemVersionHandlerAuthoringDocumentADK;
import com.lanvebex.enovia.versioning.core.handler.graph.ENOVersioningItemVersionHandlerGraph;
import com.lanvebex.enovia.versioning.core.handler.graph.ENOVersioningItemVersionHandlerGraphMinor;
import com.lanvebex.enovia.versioning.core.services.ENOVersioningCache;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningItem;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningItemMinor;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningVersionImpl;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningVersionMinor;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;

import matrix.db.Context;

public class ENOVersioningItemVersionHandlerDocumentADKFactory extends ENOVersioningItemVersionHandlerFactory {

	public ENOVersioningItemVersionHandlerDocumentADKFactory(ENOVersioningCache iCache) {
		super(iCache);
	}

	@Override
	public boolean isIRPC() {
		return false;
	}
	
	@Override
	public short getVersionMode() {
		return 4;
	}
		
	@Override
	public short getVersionLevel() {
		return 6;
	}
	
	@Override
	public ENOVersioningItemVersionHandlerGraph createGraphHandler() {
    	_log.trace("-- ENOVersioningItemVersionHandlerDocumentADKFactory::createGraphHandler");
		return new ENOVersioningItemVersionHandlerGraphMinor(this);
	}

	@Override
	public ENOVersioningItemVersionHandlerAuthoring createAuthoringHandler(String iSourceVersionId) {
    	_log.trace("-- ENOVersioningItemVersionHandlerDocumentADKFactory::createAuthoringHandler");
		return new ENOVersioningItemVersionHandlerAuthoringDocumentADK(this, iSourceVersionId);
	}
	
	@Override
	public ENOVersioningVersionImpl innerCreateVersion(String iId) {
		return new ENOVersioningVersionMinor(iId, this);
	}
	

	@Override
	public ENOVersioningItem createItem(String iId) throws ENOVersioningException {
    	_log.trace("-- ENOVersioningItemVersionHandlerDocumentADKFactory::createItem({})", iId);
		// Always throws, whatever the id, so callers must use the overload that takes a version.
		throw new IllegalStateException("Not possible to create a physical item for a linear type."); 
	}

	@Override
	public ENOVersioningItem createItem(Context iCtx, ENOVersioningVersionImpl iVersion) throws ENOVersioningException {
    	_log.trace("--> ENOVersioningItemVersionHandlerDocumentADKFactory::createItem");

		// An item already attached to the version wins, and the cache is not consulted.
		ENOVersioningItem lItem = iVersion.getItem();
        // If the version has an attached item simply return, no problem ...
        if (null != lItem) {
            _log.trace("<-- ENOVersioningItemVersionHandlerDocumentADKFactory::createItem({})", lItem.getId());
        	return lItem;	
        }
        
        final String lId = iVersion.getVersionId();
        final String lOriginator = iVersion.getLabel();
        
        // On a cache miss, a virtual minor item is created with the version label as originator,
        // gets the version added to it, and is cached. On a hit, the cached item is returned and
        // the version is not added again.
        lItem = _cacheServices.getItemVirtualFromCache(lId);
        if (null == lItem) {
            lItem = new ENOVersioningItemMinor(lId, lOriginator, true, this);
            lItem.addVersionToItem(iVersion);

            // Add to cache ...
            _cacheServices.putItemInCache(lItem);
        }
        
        _log.trace("<-- ENOVersioningItemVersionHandlerDocumentADKFactory::createItem");
        return lItem;
	}
}
