/*
 * Variant of the DoubleIndexNLVIRPC factory that keeps the parent's other behaviour and changes
 * four things. It reports version mode 2 and level 6, builds versions as
 * ENOVersioningVersionMajorAndMinor, and returns the MajorSingleIndexNLVIRPC authoring handler.
 */
package com.lanvebex.enovia.versioning.core.handler.factory;

import com.lanvebex.enovia.versioning.core.handler.authoring.ENOVersioningItemVersionHandlerAuthoring;
import com.lanvebex.enovia.versioning.core.handler.authoring.ENOVersioningItemVersionHandlerAuthoringMajorSingleIndexNLVIRPC;
import com.lanvebex.enovia.versioning.core.services.ENOVersioningCache;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningVersionImpl;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningVersionMajorAndMinor;

public class ENOVersioningItemVersionHandlerMajorIndexNLVIRPCFactory extends ENOVersioningItemVersionHandlerDoubleIndexNLVIRPCFactory 
{
	public ENOVersioningItemVersionHandlerMajorIndexNLVIRPCFactory(
			ENOVersioningCache pCache) 
	{
		super(pCache);
	}
	
	@Override
	public short getVersionMode() 
	{
		return 2;
	}
		
	@Override
	public short getVersionLevel()
	{
		return 6;
	}
	
	@Override		
	public ENOVersioningVersionImpl innerCreateVersion(
			String            pType) 
	{
		// pType fills the first constructor argument, the slot the sibling factories fill with the
		// physical id, followed by the shared true, false flags.
		return new ENOVersioningVersionMajorAndMinor(pType, true, false, this);
	}

	@Override	
	public ENOVersioningItemVersionHandlerAuthoring createAuthoringHandler(
			String            pType)
	{
		_log.trace("-- ENOVersioningItemVersionHandlerSingleMajorIndexNLVIRPCFactory::createAuthoringHandler");
		
		// The authoring handler gets this factory, so it reads mode 2 and level 6 from here.
		return new ENOVersioningItemVersionHandlerAuthoringMajorSingleIndexNLVIRPC(this, pType);
	}	
}
