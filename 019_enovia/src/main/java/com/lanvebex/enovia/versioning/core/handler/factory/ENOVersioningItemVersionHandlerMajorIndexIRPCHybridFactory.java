/*
 * Standalone factory that extends the base factory directly, unlike the other major-index IRPC
 * factories. It reports IRPC true, mode 4 and level 6, creates major-and-minor versions, a
 * MajorNLV graph handler and a MajorSingleIndexIRPC authoring handler. Items go through the
 * inherited cache: createItem by id returns the cached item or builds and caches a new
 * ENOVersioningItemMajorAndMinor. The context overload uses the version's attached item when it
 * has one. Otherwise it resolves the item id with getItemPid and goes through the id overload.
 * buildSystemCompletion empties both output collections and refills them from the item's composed
 * representations.
 */
package com.lanvebex.enovia.versioning.core.handler.factory;

import com.lanvebex.enovia.versioning.core.handler.authoring.ENOVersioningItemVersionHandlerAuthoring;
import com.lanvebex.enovia.versioning.core.handler.authoring.ENOVersioningItemVersionHandlerAuthoringMajorSingleIndexIRPC;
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

public class ENOVersioningItemVersionHandlerMajorIndexIRPCHybridFactory extends ENOVersioningItemVersionHandlerFactory
{
	public ENOVersioningItemVersionHandlerMajorIndexIRPCHybridFactory(
			ENOVersioningCache pCache)
	{
		super(pCache);
	}
	
	@Override
	public boolean isIRPC()
	{
		return true;
	}
	
	@Override
	public short getVersionMode() 
	{
		return 4;
	}
	
	@Override
	public short getVersionLevel()
	{
		return 6;
	}
	
	@Override		
	public ENOVersioningVersionImpl innerCreateVersion(
			String pPhysicalId) 
	{
		// The true, false pair matches the flags given to the item constructor in createItem
		// below.
		return new ENOVersioningVersionMajorAndMinor(pPhysicalId, true, false, this);
	}

	/*
	 * (non-Javadoc)
	 * @see com.lanvebex.enovia.versioning.core.handler.factory.ENOVersioningItemVersionHandlerFactory#createGraphHandler()
	 */
	@Override
	public ENOVersioningItemVersionHandlerGraph createGraphHandler()
	{
		_log.trace("-- ENOVersioningItemVersionHandlerMajorIndexIRPCHybridFactory::createGraphHandler");

		// Pairs an NLV graph handler with the single-index IRPC authoring handler returned below.
		return new ENOVersioningItemVersionHandlerGraphMajorNLV(this);
	}
	
	@Override
	public ENOVersioningItemVersionHandlerAuthoring createAuthoringHandler(
			String pType)
	{
		_log.trace("-- ENOVersioningItemVersionHandlerMajorIndexIRPCHybridFactory::createAuthoringHandler");		

		return new ENOVersioningItemVersionHandlerAuthoringMajorSingleIndexIRPC(this, pType);
	}	
	
	@Override
	public ENOVersioningItem createItem(
			String pItemId) 
	throws ENOVersioningException
	{
		_log.trace("--> ENOVersioningItemVersionHandlerMajorIndexIRPCHybridFactory::createItem({})", pItemId);
		
		// A cache hit returns the shared instance, so callers holding an item for the same id see
		// one object.
		ENOVersioningItem lResult = _cacheServices.getItemFromCache(pItemId);
		
		if (null == lResult)
		{
			// The new item is stored in the cache immediately, so the next lookup for pItemId
			// finds it.
			lResult = new ENOVersioningItemMajorAndMinor(pItemId, true, false, this);	
			
			_cacheServices.putItemInCache(lResult);					
		}
		_log.trace("<-- ENOVersioningItemVersionHandlerMajorIndexIRPCHybridFactory::createItem");		

		return lResult;
	}
			
	@Override	
	public ENOVersioningItem createItem(
			Context                pContext,
			ENOVersioningVersionImpl pVersion)
	throws ENOVersioningException
	{
		ENOVersioningItem lResult = pVersion.getItem();
		
		if (null == lResult)
		{
			// getItemPid is not overridden in this class, so the base factory's lookup maps the
			// version physical id to the item id.
			String lItemId = getItemPid(pContext, pVersion.getPhysicalId());
			
			// Going through the id overload makes the resolved item pass through the cache.
			lResult = createItem(lItemId);
		}
		_log.trace(" <--> ENOVersioningItemVersionHandlerMajorIndexIRPCHybridFactory::createItem({})", lResult.getId());
		
		return lResult;
	}	

	/**		 
	 * Fills pResult with the existing items to be added to the graph of versions represented by pId,
	 * using the composed representations of the item.
	 * 
	 * @param pContext The context
	 * @param pId The Id of the Item
	 * @param pResult The result
	 * @param pAttributes The systemCompletion attributes why
	 * 
	 * @exception ENOVersioningException 
	 */
	@Override
	public void buildSystemCompletion(
			Context             pContext,
			String              pId, 
			List<String>        pResult, 
			Map<String, String> pAttributes) 
	throws ENOVersioningException
	{
		_log.trace("--> ENOVersioningItemVersionHandlerMajorIndexIRPCHybridFactory::buildSystemCompletion({})", pId);				
		
		// Both collections are cleared first because the caller passes them in as outputs.
		// Whatever addComposedRepresentation adds is the whole result, and the trace reports
		// pResult.size() after the fill.
		pResult.clear();
		pAttributes.clear();
		
		// The inherited helper fills the id list and the attribute map for pId in one pass.
		addComposedRepresentation(pContext, pId, pResult, pAttributes);
		
		_log.trace("<-- ENOVersioningItemVersionHandlerMajorIndexIRPCHybridFactory::buildSystemCompletion({}) --> {}", 
				   pId,
				   pResult.size());			
	}	
}
