/*
 * Builds versioning objects for configured items: fixed mode 1 and level 5, configured-item graph
 * and authoring handlers, and major-and-minor versions and items. Items are shared through
 * _cacheServices, so a repeated lookup by the same id returns the cached instance. Creating an
 * item from a version first uses the item already attached to the version. Otherwise it finds a
 * GenericPLMItem linked to the version content under a pushed context and caches it by physical
 * id. If neither gives an item, it falls back to a virtual item keyed by version id.
 */
package com.lanvebex.enovia.versioning.core.handler.factory;

import com.lanvebex.enovia.versioning.core.env.Flags;
import com.lanvebex.enovia.versioning.core.exception.ENOVersioningCheckException;
import com.lanvebex.enovia.versioning.core.handler.authoring.ENOVersioningItemVersionHandlerAuthoring;
import com.lanvebex.enovia.versioning.core.handler.authoring.ENOVersioningItemVersionHandlerAuthoringConfiguredItem;
import com.lanvebex.enovia.versioning.core.handler.graph.ENOVersioningItemVersionHandlerGraph;
import com.lanvebex.enovia.versioning.core.handler.graph.ENOVersioningItemVersionHandlerGraphConfiguredItem;
import com.lanvebex.enovia.versioning.core.services.ENOVersioningCache;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningItem;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningItemMajorAndMinor;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningVersionImpl;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningVersionMajorAndMinor;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;
import com.lanvebex.plm.config.entity.itf.ConfiguredEntitiesFactory;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.FrameworkException;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.QueryIterator;
import matrix.util.MatrixException;
import matrix.util.StringList;

public class ENOVersioningItemVersionHandlerConfiguredItemFactory extends ENOVersioningItemVersionHandlerFactory {

	public ENOVersioningItemVersionHandlerConfiguredItemFactory(ENOVersioningCache iCache) {
		super(iCache);
	}

	@Override
	public boolean isIRPC() {
		return false;
	}
	
	@Override
	public short getVersionMode() {
		return 1;
	}
		
	@Override
	public short getVersionLevel() {
		return 5;
	}
	
	@Override
	public short isConfiguredItem() {
		// The result is 1 when Flags.CPID is true and 0 otherwise, and the flag is read again on
		// every call.
		return (short) (Flags.CPID == true ? 1 : 0);
	}
	
	@Override
	public ENOVersioningItemVersionHandlerGraph createGraphHandler() {
    	_log.trace("-- ENOVersioningItemVersionHandlerConfiguredItemFactory::createGraphHandler");
		return new ENOVersioningItemVersionHandlerGraphConfiguredItem(this);
	}

	@Override
	public ENOVersioningItemVersionHandlerAuthoring createAuthoringHandler(String iSourceVersionId) {
    	_log.trace("-- ENOVersioningItemVersionHandlerConfiguredItemFactory::createAuthoringHandler");
		return new ENOVersioningItemVersionHandlerAuthoringConfiguredItem(this, iSourceVersionId);
	}
	
	@Override
	public ENOVersioningVersionImpl innerCreateVersion(String iId) {
		return new ENOVersioningVersionMajorAndMinor(iId, false, false, this);
	}
	
	@Override
	public ENOVersioningItem createItem(String iId) throws ENOVersioningException {
		_log.trace("--> ENOVersioningItemVersionHandlerConfiguredItemFactory::createItem({})", iId);
		// A new item is built and cached only on a cache miss, so repeated calls for the same id
		// return one shared instance.
		ENOVersioningItem lItem = _cacheServices.getItemFromCache(iId);
		if(lItem == null){
			lItem  = new ENOVersioningItemMajorAndMinor(iId, false, false, this);
			_cacheServices.putItemInCache(lItem);
		}
		_log.trace("<-- ENOVersioningItemVersionHandlerConfiguredItemFactory::createItem");
		return lItem;
	}

	@Override
	public ENOVersioningItem createItem(Context iCtx, ENOVersioningVersionImpl iVersion) throws ENOVersioningException {
		_log.trace("--> ENOVersioningItemVersionHandlerConfiguredItemFactory::createItem({})", iVersion.getId());

		// An item already attached to the version is returned directly, with no database access
		// and no context push.
		ENOVersioningItem lItem = iVersion.getItem();
        if ( null != lItem) {
            _log.trace("<-- ENOVersioningItemVersionHandlerConfiguredItemFactory::createItem({})", lItem.getId());
        	return lItem;	
        }

		if (iVersion != null) {
	    	// The version is loaded before its content is read by either lookup branch below.
	    	iVersion.load(iCtx);
	    	
			StringList lObjectSelects = new StringList();
			lObjectSelects.add("physicalid");
			lObjectSelects.add("name");
			lObjectSelects.add("attribute[GenericPLMItem.familyId]");
			
			String lIR = null;
			QueryIterator lResults = null;
			BusinessObjectWithSelect lBows = null;
        	
			try {
				// If the push fails, the exception is thrown before the try block, so no pop is
				// attempted for a context that was never pushed.
				ContextUtil.pushContext(iCtx,null,null,null);
			}catch(FrameworkException e) {
				throw new ENOVersioningCheckException(iCtx, "NonLinearVersioning.Error.PushContext",e);
			}
			
			try {
				// With xRevision enabled, the linked item id comes from the configured entity of
				// the version content. Any exception there is wrapped in an
				// ENOVersioningCheckException.
				if (Flags.XREVISION_ENABLED(iCtx,_cacheServices)) {
					_log.trace("+ xRevision case");
					try {
						lIR = ConfiguredEntitiesFactory.getConfiguredEntitiesFactory(iCtx)
								.CreateConfiguredEntity(iCtx, iVersion.getVersionContent().getObjectId())
								.getAttachedxRevision(iCtx);
					}catch(Exception e) {
						throw new ENOVersioningCheckException(iCtx, "NonLinearVersioning.Error.Config ",e);
					}
				}
				else {
					_log.trace("+ Configuration Revision case");
					// Without xRevision, the linked item id is the physical id reached through the
					// hasViews relation from the version content.
					String lPath = "from[hasViews].to.physicalid";
					_log.trace("Path attribute from Configured Item to GenericPLMItem Physical Id(s): {}", lPath);
					StringList lConfiguredItemSelects = new StringList();
					lConfiguredItemSelects.add(lPath);
					lIR = iVersion.getVersionContent().select(iCtx,lConfiguredItemSelects).getSelectData(lPath);
				}
				
				_log.trace("+ Generic PLM Item : <{}>", lIR);
				// A null or empty id skips the select. lBows then stays null, and the code ends in
				// the virtual-item fallback.
				if (lIR != null && !lIR.isEmpty()) {
					lBows = new BusinessObject(lIR).select(iCtx, lObjectSelects);
				}
				
				if (lBows != null ) {
					String lPId = lBows.getSelectData("physicalid");
					String lName = lBows.getSelectData("name");
					
					// Without a physical id no item is built here, which again leads to the
					// virtual-item fallback below.
					if(lPId != null) {
						_log.trace(" ==> Found one GenericPLMItem: {} / name: {}", lPId, lName);
						lItem = _cacheServices.getItemFromCache(lPId);
						if(lItem == null){
							lItem  = new ENOVersioningItemMajorAndMinor(lPId, lName, false, false, this);
							_cacheServices.putItemInCache(lItem);
						}
						
			        	// Set family id attribute into the item ...
			        	final String lFamilyId = lBows.getSelectData("attribute[GenericPLMItem.familyId]");
			        	// The family id is written on every call, including for an item taken from
			        	// the cache, so it overwrites any earlier value.
			        	lItem.setFamilyId(lFamilyId);
					}
				}
			}catch(MatrixException e) {
				throw new ENOVersioningCheckException(iCtx, "NonLinearVersioning.Error.Query ",e);
			}finally {
				try {
					// The pop runs in finally, so the context is restored after a query failure
					// too. If the pop itself fails, its exception replaces any exception thrown in
					// the try block.
					ContextUtil.popContext(iCtx);
				}catch(MatrixException e) {
					throw new ENOVersioningCheckException(iCtx, "NonLinearVersioning.Error.PopContext",e);	
				}
				
				_log.trace("Close Generic PLM Item Search...");
				if (null != lResults)
					lResults.close();
			}
		}
		
		// This fallback applies when no linked GenericPLMItem with a physical id was found.
		if( null == lItem) {
			lItem = createVirtualItem(iCtx, iVersion);
		}
        
        _log.trace("<-- ENOVersioningItemVersionHandlerConfiguredItemFactory::createItem({})", lItem.getId());
		return lItem;
	}
	
    /**
     * A virtual item is keyed by the version id and uses the version label as originator. The
     * version is added to the item only when the item is newly created. A second call for the same
     * version id returns the cached item without adding the version again.
     */
    public ENOVersioningItem createVirtualItem(final Context iCtx, final ENOVersioningVersionImpl iVersion) throws ENOVersioningException {
        _log.trace("--> ENOVersioningItemVersionHandlerConfiguredItemFactory::createVirtualItem");

    	final String lId = iVersion.getVersionId();
    	final String lOriginator = iVersion.getLabel();
    	
    	ENOVersioningItem lItem = _cacheServices.getItemVirtualFromCache(lId);
    	if (null == lItem) {
    		lItem = new ENOVersioningItemMajorAndMinor(lId, lOriginator, false, false, true, this);
    		lItem.addVersionToItem(iVersion);
    		_cacheServices.putItemInCache(lItem);
    	}
    	
        _log.trace("<-- ENOVersioningItemVersionHandlerConfiguredItemFactory::createVirtualItem");
    	return lItem;
    }
}
