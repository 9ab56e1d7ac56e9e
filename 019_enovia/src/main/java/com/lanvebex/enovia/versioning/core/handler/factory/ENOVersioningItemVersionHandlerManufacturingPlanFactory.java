/*
 * Factory for manufacturing plans: not IRPC, mode 3, level 6, with manufacturing-plan versions,
 * graph handler and authoring handler. The item for a version is found with one database select on
 * the version object. That select reads the physical id on the from side of the ManagedRoot
 * relationship, falling back to ManagedSeries, and cuts the id to 32 characters. The id then goes
 * to createItem by id, which returns the cached item when present and otherwise builds an
 * ENOVersioningItemManufacturingPlan. The context overload does not consult the version's attached
 * item, so each call runs the select.
 */
package com.lanvebex.enovia.versioning.core.handler.factory;

import com.lanvebex.enovia.versioning.core.exception.ENOVersioningCheckException;
import com.lanvebex.enovia.versioning.core.handler.authoring.ENOVersioningItemVersionHandlerAuthoring;
import com.lanvebex.enovia.versioning.core.handler.authoring.ENOVersioningItemVersionHandlerAuthoringManufacturingPlan;
import com.lanvebex.enovia.versioning.core.handler.graph.ENOVersioningItemVersionHandlerGraph;
import com.lanvebex.enovia.versioning.core.handler.graph.ENOVersioningItemVersionHandlerGraphManufacturingPlan;
import com.lanvebex.enovia.versioning.core.services.ENOVersioningCache;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningItem;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningItemManufacturingPlan;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningVersionImpl;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningVersionManufacturingPlan;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;
import com.calnera.apps.domain.util.PropertyUtil;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.util.MatrixException;
import matrix.util.StringList;

public class ENOVersioningItemVersionHandlerManufacturingPlanFactory extends ENOVersioningItemVersionHandlerFactory
{
	public ENOVersioningItemVersionHandlerManufacturingPlanFactory(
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
		// The version gets only its id and this factory; no index flags are involved for this
		// type.
		return new ENOVersioningVersionManufacturingPlan(pType, this);
	}

	/*
	 * (non-Javadoc)
	 * @see com.lanvebex.enovia.versioning.core.handler.factory.ENOVersioningItemVersionHandlerFactory#createGraphHandler()
	 */
	@Override
	public ENOVersioningItemVersionHandlerGraph createGraphHandler()
	{
		_log.trace("-- ENOVersioningItemVersionHandlerManufacturingPlanFactory::createGraphHandler");

		return new ENOVersioningItemVersionHandlerGraphManufacturingPlan(this);
	}
	
	@Override
	public ENOVersioningItemVersionHandlerAuthoring createAuthoringHandler(
			String pType)
	{
		_log.trace("-- ENOVersioningItemVersionHandlerManufacturingPlanFactory::createAuthoringHandler");		

		return new ENOVersioningItemVersionHandlerAuthoringManufacturingPlan(this, pType);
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
		_log.trace("--> ENOVersioningItemVersionHandlerManufacturingPlanFactory::createItem({})", pItemId);
		
		ENOVersioningItem lResult = null;

		// The cache is checked first; on a miss a new item is built from the id.
		ENOVersioningItem lCacheCopy = _cacheServices.getItemFromCache(pItemId);

		lResult = lCacheCopy;
				
		if (null == lCacheCopy)
		{
			lResult = new ENOVersioningItemManufacturingPlan(pItemId, this);	
		}

		_log.trace("<-- ENOVersioningItemVersionHandlerManufacturingPlanFactory::createItem");		

		return lResult;
	}
			
	@Override
	public ENOVersioningItem createItem(
			Context                pContext,
			ENOVersioningVersionImpl pVersion) 
	throws ENOVersioningException
	{			
		// Unlike the Model factory, the item attached to pVersion is not checked first, so every
		// call goes to the database through getItemPid.
		return createItem(getItemPid(pContext, pVersion.getPhysicalId()));		
	}	
	
	/*
	 * The item is reached through the managed root relationship, or else through the managed series one.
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
			
			// Each selectable wraps the schema name that PropertyUtil returns for the symbolic
			// relationship key. It follows the incoming relationship to the physical id of its
			// from-side object.
			String lManagedRootSelect   = "to[" + PropertyUtil.getSchemaProperty(pContext, "relationship_ManagedRoot") + "].from.physicalid";
			String lManagedSeriesSelect = "to[" + PropertyUtil.getSchemaProperty(pContext, "relationship_ManagedSeries") + "].from.physicalid";
			
			lSelectables.add(lManagedRootSelect);
			lSelectables.add(lManagedSeriesSelect);
			
			BusinessObject lVersionObj = new BusinessObject(pVersionPid);
			
			// Both selectables are fetched in one select call, so the fallback below needs no
			// second query.
			BusinessObjectWithSelect lResults = lVersionObj.select(pContext, lSelectables);
			
			// ManagedRoot wins when it yields a value; a null or empty result, for example a
			// version with no ManagedRoot link, falls through to the ManagedSeries value.
			lResult = lResults.getSelectData(lManagedRootSelect);
			
			if (null == lResult || lResult.isEmpty())
				lResult = lResults.getSelectData(lManagedSeriesSelect);
			
		} 
		
		catch (MatrixException pException) 
		{
			// MatrixException from the select is rethrown as ENOVersioningCheckException with the
			// ItemFromVersion message key and the cause attached.
			throw new ENOVersioningCheckException(pContext, "NonLinearVersioning.Error.ItemFromVersion", pException);
		}
		
		// Values longer than 32 characters keep only their first 32; a 40-character value drops
		// its last 8, and values of 32 or fewer pass unchanged.
		if (32 < lResult.length())
			lResult = lResult.substring(0, 32);	
		
		return lResult;
	}
}
