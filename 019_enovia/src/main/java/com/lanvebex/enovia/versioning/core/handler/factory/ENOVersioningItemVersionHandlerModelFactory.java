/*
 * Factory for models: not IRPC, mode 3, level 6, with product versions and model graph and
 * authoring handlers. createItem with a context returns the item already attached to the version
 * when there is one. Otherwise it resolves the item physical id with a single select on the
 * version object, preferring the MainProduct relationship over Products and cutting the id to 32
 * characters. createItem by id then returns the cached item for that id, or builds a new
 * ENOVersioningItemModel on a miss.
 */
package com.lanvebex.enovia.versioning.core.handler.factory;

import com.lanvebex.enovia.versioning.core.exception.ENOVersioningCheckException;
import com.lanvebex.enovia.versioning.core.handler.authoring.ENOVersioningItemVersionHandlerAuthoring;
import com.lanvebex.enovia.versioning.core.handler.authoring.ENOVersioningItemVersionHandlerAuthoringModel;
import com.lanvebex.enovia.versioning.core.handler.graph.ENOVersioningItemVersionHandlerGraph;
import com.lanvebex.enovia.versioning.core.handler.graph.ENOVersioningItemVersionHandlerGraphModel;
import com.lanvebex.enovia.versioning.core.services.ENOVersioningCache;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningItem;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningItemModel;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningVersionImpl;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningVersionProduct;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;
import com.calnera.apps.domain.util.PropertyUtil;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.util.MatrixException;
import matrix.util.StringList;

public class ENOVersioningItemVersionHandlerModelFactory extends ENOVersioningItemVersionHandlerFactory 
{
	public ENOVersioningItemVersionHandlerModelFactory(
			ENOVersioningCache pCache)
	{
		super(pCache);
	}
	
	@Override
	public boolean isIRPC()
	{
		return false;
	}
	
	@Override
	public short getVersionMode() 
	{
		return 3;
	}
	
	@Override
	public short getVersionLevel()
	{
		return 6;
	}
	
	@Override		
	public ENOVersioningVersionImpl innerCreateVersion(
			String pType) 
	{
		// Model versions are built as ENOVersioningVersionProduct from the id and this factory
		// alone.
		return new ENOVersioningVersionProduct(pType, this);
	}

	/*
	 * (non-Javadoc)
	 * @see com.lanvebex.enovia.versioning.core.handler.factory.ENOVersioningItemVersionHandlerFactory#createGraphHandler()
	 */
	@Override
	public ENOVersioningItemVersionHandlerGraph createGraphHandler()
	{
		_log.trace("-- ENOVersioningItemVersionHandlerModelFactory::createGraphHandler");

		// The graph handler is given this factory, so it sees mode 3 and level 6.
		return new ENOVersioningItemVersionHandlerGraphModel(this);
	}
	
	@Override
	public ENOVersioningItemVersionHandlerAuthoring createAuthoringHandler(
			String pType)
	{
		_log.trace("-- ENOVersioningItemVersionHandlerModelFactory::createAuthoringHandler");

		return new ENOVersioningItemVersionHandlerAuthoringModel(this, pType);
	}	
	
	
	/*
	 * (non-Javadoc)
	 * @see com.lanvebex.enovia.versioning.core.handler.factory.ENOVersioningItemVersionHandlerFactory#createItem(java.lang.String)
	 */
	@Override		
	public ENOVersioningItem createItem(
			String pItemId) 
	throws ENOVersioningException
	{
		_log.trace("--> ENOVersioningItemVersionHandlerModelFactory::createItem({})", pItemId);
		
		// A cached item for the id is returned as is; only a miss builds a new model item.
		ENOVersioningItem lCacheCopy = _cacheServices.getItemFromCache(pItemId);

		ENOVersioningItem lResult = lCacheCopy;		
		
		if (null == lCacheCopy)
			lResult = new ENOVersioningItemModel(pItemId, this);		

		_log.trace("<-- ENOVersioningItemVersionHandlerModelFactory::createItem");		

		return lResult;
	}
			
	@Override
	public ENOVersioningItem createItem(
			Context                pContext,
			ENOVersioningVersionImpl pVersion) 
	throws ENOVersioningException
	{								
		// Checking the attached item first skips the database select whenever the version already
		// knows its item.
		ENOVersioningItem lResult = pVersion.getItem();

		if (null != lResult)
		{
			_log.trace("-- ENOVersioningItemVersionHandlerModelFactory::createItem({})", lResult.getId());

			return lResult;
		}
		
		// On the slow path the physical id is mapped to the item id, and the id overload applies
		// the cache check.
		return createItem(getItemPid(pContext, pVersion.getPhysicalId()));
		
	}	
	
	/*
	 * The item is reached through the main product relationship, or else through the products one.
	 */
	@Override
	public String getItemPid(
			Context pContext, 
			String  pVersionPid) 
	throws ENOVersioningException
	{
		String lResult = null;
		
		try 
		{
			
			StringList lSelectables = new StringList();
			
			// The symbolic keys are resolved through PropertyUtil, and each selectable walks the
			// incoming relationship to the from-side physical id.
			String lMainProductSelect = "to[" + PropertyUtil.getSchemaProperty(pContext, "relationship_MainProduct") + "].from.physicalid";
			String lProductsSelect    = "to[" + PropertyUtil.getSchemaProperty(pContext, "relationship_Products") + "].from.physicalid";

			
			lSelectables.add(lMainProductSelect);
			lSelectables.add(lProductsSelect);
			
			BusinessObject lVersionObj = new BusinessObject(pVersionPid);
			
			// One select fetches both paths, so the Products fallback costs no extra round trip.
			BusinessObjectWithSelect lResults = lVersionObj.select(pContext, lSelectables);
			
			// MainProduct is preferred; when it gives null or an empty string, as for a version
			// linked only through Products, that value is used instead.
			lResult = lResults.getSelectData(lMainProductSelect);
			
			if (null == lResult || lResult.isEmpty())
				lResult = lResults.getSelectData(lProductsSelect);
			
		} 
		
		catch (MatrixException pException) 
		{
			// Select failures surface as ENOVersioningCheckException carrying the ItemFromVersion
			// message key and the original exception.
			throw new ENOVersioningCheckException(pContext, "NonLinearVersioning.Error.ItemFromVersion", pException);
		}
		
		// Only the first 32 characters are kept; a 45-character value loses 13, and anything of
		// length 32 or less is returned unchanged.
		if (32 < lResult.length())
			lResult = lResult.substring(0, 32);
		
		return lResult;
	}
}
