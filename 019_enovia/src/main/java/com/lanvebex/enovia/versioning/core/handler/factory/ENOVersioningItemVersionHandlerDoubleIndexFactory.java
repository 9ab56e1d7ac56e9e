/*
 * Supplies handlers, versions and items for a double index mode that is not IRPC, pairing the
 * major graph handler with the double index authoring handler. Versions are
 * ENOVersioningVersionMajorAndMinor, and items exist only as virtual items: the family number
 * overload refuses to build one, so every item must come from a version. A virtual item is keyed
 * by the version id, cached on first use and served from the cache afterwards.
 */
package com.lanvebex.enovia.versioning.core.handler.factory;

import com.lanvebex.enovia.versioning.core.handler.authoring.ENOVersioningItemVersionHandlerAuthoring;
import com.lanvebex.enovia.versioning.core.handler.authoring.ENOVersioningItemVersionHandlerAuthoringDoubleIndex;
import com.lanvebex.enovia.versioning.core.handler.graph.ENOVersioningItemVersionHandlerGraph;
import com.lanvebex.enovia.versioning.core.handler.graph.ENOVersioningItemVersionHandlerGraphMajor;
import com.lanvebex.enovia.versioning.core.services.ENOVersioningCache;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningItem;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningItemMajorAndMinor;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningVersionImpl;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningVersionMajorAndMinor;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;

import matrix.db.Context;

public class ENOVersioningItemVersionHandlerDoubleIndexFactory extends ENOVersioningItemVersionHandlerFactory  
{

	public ENOVersioningItemVersionHandlerDoubleIndexFactory(ENOVersioningCache cacheServices)
	{ super(cacheServices); }
	
	/**
	 * Returns false, unlike the IRPC double index factories, which report the same mode 4 and
	 * level 7.
	 */
	@Override
	public boolean isIRPC() { return false ; }

	@Override
	public short getVersionMode() { return 4 ; }

	@Override
	public short getVersionLevel() { return 7 ; }
	
	@Override
	public ENOVersioningItemVersionHandlerGraph createGraphHandler() 
	{
		_log.trace("-- ENOVersioningItemVersionHandlerDoubleIndexFactory::createGraphHandler");
		return new ENOVersioningItemVersionHandlerGraphMajor(this); 
	}
	
	@Override
	public ENOVersioningItemVersionHandlerAuthoring createAuthoringHandler(String policy) 
	{
		_log.trace("-- ENOVersioningItemVersionHandlerDoubleIndexFactory::createAuthoringHandler");
		return new ENOVersioningItemVersionHandlerAuthoringDoubleIndex(this,policy); 
	}

	/** Creates a minor and major version implementation.
	 * @param versionId
	 */
	@Override
	public ENOVersioningVersionImpl innerCreateVersion(String versionId) 
	{ return new ENOVersioningVersionMajorAndMinor(versionId,false,true,this) ; }
	
	@Override
	public ENOVersioningItem createItem(String famillyNumber) throws ENOVersioningException 
	{ 
		_log.trace("-- ENOVersioningItemVersionHandlerDoubleIndexFactory::createItem({})",famillyNumber);
		// Any caller that reaches this overload with a family number gets an unchecked
		// IllegalStateException rather than the declared ENOVersioningException.
		throw new IllegalStateException("Not possible to create a physical item for a linear double index.");
	}

	/** Returns the item of the version. If the version has none, a virtual item is taken
	 *  from the cache, or created and cached when it does not exist yet.
	 */
	@Override
	public ENOVersioningItem createItem(Context ctx,ENOVersioningVersionImpl version) throws ENOVersioningException 
	{
	_log.trace("--> ENOVersioningItemVersionHandlerDoubleIndexFactory::createItem");
		// When the version already carries an item, that item is returned without touching the
		// cache.
		ENOVersioningItem item = version.getItem() ;
		if( null == item )
		{
			String virtualId = version.getVersionId() ;
			String label = version.getLabel() ;
			
			// The cache is keyed by the version id, so a second call for the same version finds
			// the item built by the first call.
			item = _cacheServices.getItemVirtualFromCache(virtualId) ;
			if( null == item )
			{
				// The first flag is false here, where the IRPC factory passes true in the same
				// call; the version is added only when the item is new.
				item = new ENOVersioningItemMajorAndMinor( virtualId, label, false, true,true,this);
				item.addVersionToItem(version) ;
				_cacheServices.putItemInCache(item) ;
			}
		}

	_log.trace("<-- ENOVersioningItemVersionHandlerDoubleIndexFactory::createItem({}) , item )");
		return item ;
	}

}
