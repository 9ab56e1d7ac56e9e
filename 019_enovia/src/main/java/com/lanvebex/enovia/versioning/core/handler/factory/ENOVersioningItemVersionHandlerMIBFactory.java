/*
 * Factory for the MIB flavour of versioning. It reports itself as not IRPC, with version mode 3
 * and level 6, and hands out MIB graph and authoring handlers bound to itself. createVersion
 * builds an ENOVersioningVersionBranch, then returns any copy already held by the inherited cache
 * under the same id, registering the new one otherwise. createItem with a context first reuses the
 * item already attached to the version. Failing that, it loads the version and looks up the module
 * named by its label through MQL to get the item id.
 */
package com.lanvebex.enovia.versioning.core.handler.factory;

import com.lanvebex.enovia.versioning.core.handler.authoring.ENOVersioningItemVersionHandlerAuthoring;
import com.lanvebex.enovia.versioning.core.handler.authoring.ENOVersioningItemVersionHandlerAuthoringMIB;
import com.lanvebex.enovia.versioning.core.handler.graph.ENOVersioningItemVersionHandlerGraph;
import com.lanvebex.enovia.versioning.core.handler.graph.ENOVersioningItemVersionHandlerGraphMIB;
import com.lanvebex.enovia.versioning.core.services.ENOVersioningCache;
import com.lanvebex.enovia.versioning.core.util.ENOVersioningMQL;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningItem;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningItemModule;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningVersionBranch;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningVersionImpl;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;

import matrix.db.Context;

public class ENOVersioningItemVersionHandlerMIBFactory extends ENOVersioningItemVersionHandlerFactory
{
	public ENOVersioningItemVersionHandlerMIBFactory(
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
	public ENOVersioningItemVersionHandlerGraph createGraphHandler()
	{
		_log.trace("-- ENOVersioningItemVersionHandlerMIBFactory::createGraphHandler");

		// The graph handler receives this factory, so it reads the mode, level and creation
		// methods defined here.
		return new ENOVersioningItemVersionHandlerGraphMIB(this);
	}
	
	@Override	
	public ENOVersioningItemVersionHandlerAuthoring createAuthoringHandler(
			String            pType)
	{
		_log.trace("-- ENOVersioningItemVersionHandlerMIBFactory::createAuthoringHandler");
		
		// pType is passed through unchanged; each call returns a new authoring handler rather than
		// a shared one.
		return new ENOVersioningItemVersionHandlerAuthoringMIB(this, pType);
	}	
	
	/*
	 * Branch versions are created directly and shared through the cache.
	 */
	@Override
	public ENOVersioningVersionImpl createVersion(
			String            pPhysicalId)
	{
		_log.trace("--> ENOVersioningItemVersionHandlerMIBFactory::createVersion({})",
				     pPhysicalId);
		
		// The branch is built before the cache lookup because its getId() supplies the cache key;
		// when a cached copy exists this fresh object is discarded.
		ENOVersioningVersionImpl lResult = new ENOVersioningVersionBranch(pPhysicalId, 
																		  this);
		
		_log.trace("Check if branch version is in cache");
		
		ENOVersioningVersionImpl lCacheCopy = _cacheServices.getVersionFromCache(lResult.getId());
		
		// Returning the cached instance and storing the new one on a miss means a second call with
		// the same id gets the object stored by the first.
		if (null != lCacheCopy)
			lResult = lCacheCopy;
		else
			_cacheServices.putVersionInCache(lResult);
		
		_log.trace("<-- ENOVersioningItemVersionHandlerMIBFactory::createVersion");

		return lResult;
	}

	@Override
	public ENOVersioningVersionImpl innerCreateVersion(
			String            pPhysicalId)
	{
		return null;
	}
	
	@Override
	public ENOVersioningItem createItem(
			String pItemId) 
	throws ENOVersioningException
	{	
		_log.trace("--> ENOVersioningItemVersionHandlerMIBFactory::createItem({})", pItemId);

		ENOVersioningItem lResult = null;

		_log.trace("<-- ENOVersioningItemVersionHandlerMIBFactory::createItem");		

		return lResult;
	}
	
	/*
	 * The item is the module named by the version label.
	 */
	@Override		
	public ENOVersioningItem createItem(
			Context                pContext,
			ENOVersioningVersionImpl pVersion) 
	throws ENOVersioningException
	{	
		ENOVersioningItem lResult = pVersion.getItem();

		if (null != lResult)
		{
			_log.trace("-- ENOVersioningItemVersionHandlerMIBFactory::createItem({})", lResult.getId());

			return lResult;
		}
		// The version is loaded with the context before its label is read, because the label is
		// what names the module.
		pVersion.load(pContext);
		
		String lModule  = pVersion.getLabel();
		// $1 and $2 are positional MQL parameters filled from the array below, in order: the
		// module name, then the uuid selectable.
		String lFromMql = "print module $1 select $2 dump";
		
		// The uuid printed by MQL becomes the item id, and the module name is kept alongside it;
		// the new item is tied to this factory.
		lResult = new ENOVersioningItemModule(ENOVersioningMQL.run(pContext, lFromMql, new String[] { lModule, "uuid" }), lModule, this);
		
		return lResult;
	}

}
