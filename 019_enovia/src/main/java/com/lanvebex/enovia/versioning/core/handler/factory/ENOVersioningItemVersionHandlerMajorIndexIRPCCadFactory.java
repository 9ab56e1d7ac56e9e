/*
 * Variant of the DoubleIndexIRPCCad factory that keeps the parent's other behaviour and changes
 * four things. It reports version mode 4 and level 6, builds versions as
 * ENOVersioningVersionMajorAndMinor, and returns the MajorSingleIndexIRPCCad authoring handler.
 */
package com.lanvebex.enovia.versioning.core.handler.factory;

import com.lanvebex.enovia.versioning.core.handler.authoring.ENOVersioningItemVersionHandlerAuthoring;
import com.lanvebex.enovia.versioning.core.handler.authoring.ENOVersioningItemVersionHandlerAuthoringMajorSingleIndexIRPCCad;
import com.lanvebex.enovia.versioning.core.services.ENOVersioningCache;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningVersionImpl;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningVersionMajorAndMinor;

public class ENOVersioningItemVersionHandlerMajorIndexIRPCCadFactory extends ENOVersioningItemVersionHandlerDoubleIndexIRPCCadFactory 
{
	public ENOVersioningItemVersionHandlerMajorIndexIRPCCadFactory(
			ENOVersioningCache pCache) 
	{
		super(pCache);
	}
	

	@Override
	public ENOVersioningVersionImpl innerCreateVersion(String pPhysicalId) 
	{
		// The flag pair true, false is the same one every major-index factory in this package
		// passes to this constructor, so versions created here match theirs.
		return new ENOVersioningVersionMajorAndMinor(pPhysicalId, true, false, this);		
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
	public ENOVersioningItemVersionHandlerAuthoring createAuthoringHandler(
			String            pType)
	{
		_log.trace("-- ENOVersioningItemVersionHandlerSingleMajorIndexIRPCCadFactory::createAuthoringHandler");
		
		// Each call returns a new authoring handler bound to this factory and the given type.
		return new ENOVersioningItemVersionHandlerAuthoringMajorSingleIndexIRPCCad(this, pType);
	}	
}
