/*
 * Variant of the DoubleIndexIRPC factory that keeps the parent's other behaviour and changes four
 * things. It reports version mode 4 and level 6, builds versions as
 * ENOVersioningVersionMajorAndMinor, and returns the MajorSingleIndexIRPC authoring handler.
 */
package com.lanvebex.enovia.versioning.core.handler.factory;

import com.lanvebex.enovia.versioning.core.handler.authoring.ENOVersioningItemVersionHandlerAuthoring;
import com.lanvebex.enovia.versioning.core.handler.authoring.ENOVersioningItemVersionHandlerAuthoringMajorSingleIndexIRPC;
import com.lanvebex.enovia.versioning.core.services.ENOVersioningCache;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningVersionImpl;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningVersionMajorAndMinor;

public class ENOVersioningItemVersionHandlerMajorIndexIRPCFactory extends ENOVersioningItemVersionHandlerDoubleIndexIRPCFactory
{
	public ENOVersioningItemVersionHandlerMajorIndexIRPCFactory(
			ENOVersioningCache pCache) 
	{
		super(pCache);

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
		// Uses the same true, false flag pair as the other major-index factories here, so only the
		// parent class and the authoring handler set this factory apart.
		return new ENOVersioningVersionMajorAndMinor(pPhysicalId, true, false, this);
	}
	
	@Override	
	public ENOVersioningItemVersionHandlerAuthoring createAuthoringHandler(
			String            pType)
	{
		_log.trace("-- ENOVersioningItemVersionHandlerSingleMajorIndexIRPCFactory::createAuthoringHandler");
		
		// The authoring handler is given this factory, so it sees the mode and level overridden
		// above.
		return new ENOVersioningItemVersionHandlerAuthoringMajorSingleIndexIRPC(this, pType);
	}	
}
