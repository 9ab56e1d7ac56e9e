/*
 * Supplies handlers, versions and items for a hybrid of the double index IRPC mode. Its versions
 * and authoring handler match ENOVersioningItemVersionHandlerDoubleIndexIRPCFactory, while its
 * graph handler is ENOVersioningItemVersionHandlerGraphMajorNLV. Items are physical, as in the
 * document NLV factory, but of type ENOVersioningItemMajorAndMinor. A version without an item is
 * resolved through getItemPid to a family number, and that family's item is taken from the cache
 * or added to it; there is no virtual item path. System completion resets the caller's collections
 * and delegates to addComposedRepresentation.
 */
package com.lanvebex.enovia.versioning.core.handler.factory;

import com.lanvebex.enovia.versioning.core.handler.authoring.ENOVersioningItemVersionHandlerAuthoring;
import com.lanvebex.enovia.versioning.core.handler.authoring.ENOVersioningItemVersionHandlerAuthoringDoubleIndexIRPC;
import com.lanvebex.enovia.versioning.core.handler.graph.ENOVersioningItemVersionHandlerGraph;
import com.lanvebex.enovia.versioning.core.handler.graph.ENOVersioningItemVersionHandlerGraphMajorNLV;
import com.lanvebex.enovia.versioning.core.services.ENOVersioningCache;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningItem;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningItemMajorAndMinor;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningVersionImpl;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningVersionMajorAndMinor;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;

import java.util.List;
import java.util.Map;

import matrix.db.Context;

public class ENOVersioningItemVersionHandlerDoubleIndexIRPCHybridFactory extends ENOVersioningItemVersionHandlerFactory  
{

	public ENOVersioningItemVersionHandlerDoubleIndexIRPCHybridFactory(ENOVersioningCache cacheServices)
	{ super(cacheServices); }

	@Override
	public boolean isIRPC() { return true ; }

	@Override
	public short getVersionMode() { return 4; }

	@Override
	public short getVersionLevel() { return 7; }

	@Override
	public ENOVersioningItemVersionHandlerGraph createGraphHandler() 
	{ 
		_log.trace("-- ENOVersioningItemVersionHandlerDoubleIndexIRPCHybridFactory::createGraphHandler");
		// Each call builds a new graph handler; this is the one handler choice that differs from
		// the IRPC factory.
		return new ENOVersioningItemVersionHandlerGraphMajorNLV(this); 
	}
	@Override
	public ENOVersioningItemVersionHandlerAuthoring createAuthoringHandler(String policy) 
	{ 
		_log.trace("-- ENOVersioningItemVersionHandlerDoubleIndexIRPCHybridFactory::createAuthoringHandler");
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
		_log.trace("--> ENOVersioningItemVersionHandlerDoubleIndexIRPCHybridFactory::createItem({})",famillyNumber);

		// Looking up before constructing keeps one shared item per family number, so versions of
		// one family resolved through either overload land on the same instance.
		ENOVersioningItem item = _cacheServices.getItemFromCache( famillyNumber) ;
		if( item == null )
		{
			// The constructor takes no label here, unlike the virtual items of the other double
			// index factories; the item is keyed only by family number.
			item = new ENOVersioningItemMajorAndMinor( famillyNumber, true, true,this);
			_cacheServices.putItemInCache( item) ;
		}
	_log.trace("<-- ENOVersioningItemVersionHandlerDoubleIndexIRPCHybridFactory::createItem");
		return item ;
	}

	/** Returns the item of the version. If the version has none, the item is looked up
	 *  through the physical item id of the version.
	 */
	@Override
	public ENOVersioningItem createItem(Context ctx,ENOVersioningVersionImpl version) throws ENOVersioningException 
	{ 
		ENOVersioningItem item = version.getItem() ;
		if( null == item )
		{
			// Whatever getItemPid returns is passed straight on as the family number; there is no
			// virtual fallback as in the document NLV factory.
			item = createItem(getItemPid(ctx,version.getPhysicalId())) ;
		}
		// item is non-null here, because createItem(String) returns either the cached item or a
		// new one, so getId is never called on null.
		_log.trace(" <--> ENOVersioningItemVersionHandlerDoubleIndexIRPCHybridFactory::createItem({})",item.getId());
		return item ;
	}
	
	@Override
	public void buildSystemCompletion(Context ctx,String physicalId,List<String> results,Map<String,String> errors) throws ENOVersioningException
	{
	_log.trace("--> ENOVersioningItemVersionHandlerDoubleIndexIRPCHybridFactory::buildSystemCompletion({})",physicalId);
		// Clearing first drops any earlier contents of either collection; both must be non-null
		// and modifiable.
		results.clear();
		errors.clear();
		
		addComposedRepresentation( ctx, physicalId, results, errors) ;
		
	_log.trace("<-- ENOVersioningItemVersionHandlerDoubleIndexIRPCHybridFactory::buildSystemCompletion({}) --> {}",physicalId,results.size());
	}
}
