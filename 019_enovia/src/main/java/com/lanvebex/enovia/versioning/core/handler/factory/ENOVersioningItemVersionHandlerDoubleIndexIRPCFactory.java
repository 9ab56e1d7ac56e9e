/*
 * Supplies handlers, versions and items for the IRPC form of the double index mode, pairing the
 * major graph handler with the double index IRPC authoring handler. Versions are
 * ENOVersioningVersionMajorAndMinor built with the first flag true. Items exist only as virtual
 * items keyed by version id, and the family number overload throws. buildSystemCompletion adds a
 * completion step that resets the caller's collections and then delegates to the inherited
 * addComposedRepresentation. ENOVersioningItemVersionHandlerDoubleIndexIRPCCadFactory extends this
 * class and keeps all of it except the authoring handler.
 */
package com.lanvebex.enovia.versioning.core.handler.factory;

import com.lanvebex.enovia.versioning.core.handler.authoring.ENOVersioningItemVersionHandlerAuthoring;
import com.lanvebex.enovia.versioning.core.handler.authoring.ENOVersioningItemVersionHandlerAuthoringDoubleIndexIRPC;
import com.lanvebex.enovia.versioning.core.handler.graph.ENOVersioningItemVersionHandlerGraph;
import com.lanvebex.enovia.versioning.core.handler.graph.ENOVersioningItemVersionHandlerGraphMajor;
import com.lanvebex.enovia.versioning.core.services.ENOVersioningCache;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningItem;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningItemMajorAndMinor;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningVersionImpl;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningVersionMajorAndMinor;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;

import java.util.List;
import java.util.Map;

import matrix.db.Context;

public class ENOVersioningItemVersionHandlerDoubleIndexIRPCFactory extends ENOVersioningItemVersionHandlerFactory  
{

	public ENOVersioningItemVersionHandlerDoubleIndexIRPCFactory(ENOVersioningCache cacheServices)
	{ super(cacheServices); }
	
	@Override
	public boolean isIRPC() { return true ; }

	@Override
	public short getVersionMode() { return 4 ; }
	
	@Override
	public short getVersionLevel() { return 7 ; }

	@Override
	public ENOVersioningItemVersionHandlerGraph createGraphHandler() 
	{ 
		_log.trace("-- ENOVersioningItemVersionHandlerDoubleIndexIRPCFactory::createGraphHandler");
		return new ENOVersioningItemVersionHandlerGraphMajor(this); 
	}
	
	@Override
	public ENOVersioningItemVersionHandlerAuthoring createAuthoringHandler(String policy) 
	{ 
		_log.trace("-- ENOVersioningItemVersionHandlerDoubleIndexIRPCFactory::createAuthoringHandler");
		return new ENOVersioningItemVersionHandlerAuthoringDoubleIndexIRPC(this,policy); 
	}
	
	/** Creates a minor and major version implementation.
	 * @param versionId
	 */
	@Override
	public ENOVersioningVersionImpl innerCreateVersion(String versionId) 
	{ return new ENOVersioningVersionMajorAndMinor(versionId,true,true,this) ; }
	
	@Override
	public ENOVersioningItem createItem(String famillyNumber) throws ENOVersioningException 
	{ 
		_log.trace("-- ENOVersioningItemVersionHandlerDoubleIndexIRPCFactory::createItem({})",famillyNumber);
		// Unlike the hybrid factory, which caches physical items, this one has no physical items,
		// so this overload throws an unchecked IllegalStateException.
		throw new IllegalStateException("Not possible to create a physical item for a linear type.");
	}

	/** Returns the item of the version. If the version has none, a virtual item is taken
	 *  from the cache, or created and cached when it does not exist yet.
	 */
	@Override
	public ENOVersioningItem createItem(Context ctx, ENOVersioningVersionImpl version) throws ENOVersioningException 
	{ 
	_log.trace("--> ENOVersioningItemVersionHandlerDoubleIndexIRPCFactory::createItem");

		// A version already attached to an item is returned as it is, without a cache lookup.
		ENOVersioningItem item = version.getItem() ;

		if( null == item )
		{
			String virtualId = version.getVersionId() ;
			String label = version.getLabel() ;
			
			item = _cacheServices.getItemVirtualFromCache(virtualId) ;
			if( null == item )
			{
				// The item is built with the first flag true, matching innerCreateVersion, and
				// holds only this version when it is first cached. Later calls for the same
				// version id get the cached item back without adding the version again.
				item = new ENOVersioningItemMajorAndMinor( virtualId, label, true, true,true,this);
				item.addVersionToItem(version) ;
				_cacheServices.putItemInCache(item) ;
			}
		}
	_log.trace("<-- ENOVersioningItemVersionHandlerDoubleIndexIRPCFactory::createItem");
		return item ;
	}

	@Override
	public void buildSystemCompletion( Context ctx, String physicalId, List<String> results,Map<String,String> errors) throws ENOVersioningException
	{
	_log.trace("--> ENOVersioningItemVersionHandlerDoubleIndexIRPCFactory::buildSystemCompletion({})",physicalId);
		// Both collections are emptied first, so results and errors describe only this physicalId.
		// They must be non-null and modifiable, or clear throws.
		results.clear();
		errors.clear();
		
		// The result count logged after this call is whatever addComposedRepresentation left in
		// results.
		addComposedRepresentation( ctx, physicalId, results, errors) ;
		
	_log.trace("<-- ENOVersioningItemVersionHandlerDoubleIndexIRPCFactory::buildSystemCompletion({}) --> {}",physicalId,results.size());
	}
	
}
