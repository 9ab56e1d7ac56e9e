/*
 * Variant of the DoubleIndexNLVIRPCCad factory that keeps the parent's other behaviour and changes
 * four things. It reports version mode 2 and level 6, builds versions as
 * ENOVersioningVersionMajorAndMinor, and returns the MajorSingleIndexNLVIRPCCad authoring handler.
 */
package com.lanvebex.enovia.versioning.core.handler.factory;

import com.lanvebex.enovia.versioning.core.handler.authoring.ENOVersioningItemVersionHandlerAuthoring;
import com.lanvebex.enovia.versioning.core.handler.authoring.ENOVersioningItemVersionHandlerAuthoringMajorSingleIndexNLVIRPCCad;
import com.lanvebex.enovia.versioning.core.services.ENOVersioningCache;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningVersionImpl;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningVersionMajorAndMinor;

public class ENOVersioningItemVersionHandlerMajorIndexNLVIRPCCadFactory extends ENOVersioningItemVersionHandlerDoubleIndexNLVIRPCCadFactory 
{
	public ENOVersioningItemVersionHandlerMajorIndexNLVIRPCCadFactory(
			ENOVersioningCache pCache) 
	{
		super(pCache);
	}

	@Override		
	public ENOVersioningVersionImpl innerCreateVersion(
			String pPhysicalId) 
	{
		// The true, false flags are the same as in the IRPC major-index factories; this class
		// differs from them in its parent and its mode, 2 instead of 4.
		return new ENOVersioningVersionMajorAndMinor(pPhysicalId, true, false, this);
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
	public ENOVersioningItemVersionHandlerAuthoring createAuthoringHandler(
			String            pType)
	{
		_log.trace("-- ENOVersioningItemVersionHandlerSingleMajorIndexNLVIRPCCadFactory::createAuthoringHandler");

		// Each call returns a new NLVIRPCCad authoring handler tied to this factory and type.
		return new ENOVersioningItemVersionHandlerAuthoringMajorSingleIndexNLVIRPCCad(this, pType);
	}	
}
