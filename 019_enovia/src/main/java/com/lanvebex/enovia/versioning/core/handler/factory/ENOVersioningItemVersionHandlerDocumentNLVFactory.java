/*
 * Supplies the handlers, versions and items for a mode in which every version is a minor and items
 * come in two kinds. A physical item is keyed by the family number that getItemPid returns and is
 * shared through the cache, so several versions of one family resolve to the same
 * ENOVersioningItemMinor. A version with no physical item gets a virtual item keyed by its own
 * version id, created holding that version. Both item paths check the cache before constructing
 * anything, so repeated calls return the same instance.
 */
package com.lanvebex.enovia.versioning.core.handler.factory;

import com.lanvebex.enovia.versioning.core.handler.authoring.ENOVersioningItemVersionHandlerAuthoring;
import com.lanvebex.enovia.versioning.core.handler.authoring.ENOVersioningItemVersionHandlerAuthoringDocumentNLV;
import com.lanvebex.enovia.versioning.core.handler.graph.ENOVersioningItemVersionHandlerGraph;
import com.lanvebex.enovia.versioning.core.handler.graph.ENOVersioningItemVersionHandlerGraphMinorNLV;
import com.lanvebex.enovia.versioning.core.services.ENOVersioningCache;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningItem;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningItemMinor;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningVersionImpl;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningVersionMinor;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;

import matrix.db.Context;

public class ENOVersioningItemVersionHandlerDocumentNLVFactory extends ENOVersioningItemVersionHandlerFactory  
{
	public ENOVersioningItemVersionHandlerDocumentNLVFactory(ENOVersioningCache cacheServices)
	{ super(cacheServices); }

	@Override
	public boolean isIRPC() { return false ; }

	@Override
	public short getVersionMode() { return 2 ; }

	@Override
	public short getVersionLevel() { return 6 ; }

	@Override
	public ENOVersioningItemVersionHandlerGraph createGraphHandler() 
	{
		_log.trace("-- ENOVersioningItemVersionHandlerDocumentNLVFactory::createGraphHandler");
		return new ENOVersioningItemVersionHandlerGraphMinorNLV(this); 
	}
	
	@Override
	public ENOVersioningItemVersionHandlerAuthoring createAuthoringHandler(String policy) 
	{
		_log.trace("--> ENOVersioningItemVersionHandlerDocumentNLVFactory::createAuthoringHandler");
		return new ENOVersioningItemVersionHandlerAuthoringDocumentNLV(this,policy); 
	}

	/** Creates a minor version implementation. For this mode, each version is a Minor only. 
	 * @param versionId
	 */
	@Override
	public ENOVersioningVersionImpl innerCreateVersion(String versionId) 
	{ return new ENOVersioningVersionMinor(versionId,this); }
	
	/** Creates a minor version item, or returns the one already cached.  For this mode, each version is a Minor only. 
	 * @param famillyNumber
	 */
	@Override
	public ENOVersioningItem createItem(String famillyNumber) throws ENOVersioningException 
	{ 
	_log.trace("--> ENOVersioningItemVersionHandlerDocumentNLVFactory::createItem({})",famillyNumber);
	
		ENOVersioningItem itemMinor = null ;

		// The cache lookup comes first so that repeated calls with the same family number return
		// the instance built the first time, not a new one.
		ENOVersioningItem item = _cacheServices.getItemFromCache( famillyNumber) ;
		
		if( item == null )
		{
			itemMinor = new ENOVersioningItemMinor( famillyNumber, this) ; 
			// The new item is cached before it is returned, so the next call for this family
			// number takes the else branch.
			_cacheServices.putItemInCache( itemMinor) ;
		}
		else itemMinor = item ;
	
	_log.trace("<-- ENOVersioningItemVersionHandlerDocumentNLVFactory::createItem");
		return itemMinor ; 
	}

	@Override
	public ENOVersioningItem createItem(Context ctx,ENOVersioningVersionImpl version) throws ENOVersioningException 
	{
	_log.trace("--> ENOVersioningItemVersionHandlerDocumentNLVFactory::createItem");
		
		// A version that already knows its item short-circuits here, so neither getItemPid nor the
		// cache is consulted.
		ENOVersioningItem item = version.getItem() ;
		
		if( item != null )
		{
	_log.trace("<-- ENOVersioningItemVersionHandlerDocumentNLVFactory::createItem({})",item.getId());
			return item ;
		}
		
		// getItemPid comes from the parent factory; a null result selects the virtual branch
		// below.
		String physicalItemId = getItemPid(ctx,version.getPhysicalId()) ;

		// Without a physical item, the version gets a virtual item of its own
		ENOVersioningItem createdItem = (null == physicalItemId) ? createVirtualItem(ctx,version) : createItem( physicalItemId) ;
			
	_log.trace("<-- ENOVersioningItemVersionHandlerDocumentNLVFactory::createItem");
		return createdItem ;
	}
		
	public ENOVersioningItem createVirtualItem(Context ctx,ENOVersioningVersionImpl version) throws ENOVersioningException 
	{ 
	_log.trace("--> ENOVersioningItemVersionHandlerDocumentNLVFactory::createVirtualItem");

		// The version id doubles as the virtual item's id, so later lookups for the same version
		// find the item cached here earlier.
		String virtualId = version.getVersionId() ;
		String label = version.getLabel() ;
		
		ENOVersioningItem virtual = _cacheServices.getItemVirtualFromCache(virtualId) ;
		if( null == virtual )
		{
			virtual = new ENOVersioningItemMinor(virtualId,label,true,this) ;
			
			// The version is added only when the item is first built; a virtual item found in the
			// cache is returned as it is, without adding the version again.
			virtual.addVersionToItem(version) ;
			
			_cacheServices.putItemInCache(virtual) ;
		}
	_log.trace("<-- ENOVersioningItemVersionHandlerDocumentNLVFactory::createVirtualItem");

		return virtual ;
	}

}
