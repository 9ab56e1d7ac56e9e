/*
 * Specialises the double index IRPC factory for a CAD authoring handler. It repeats the inherited
 * isIRPC, mode and level values and replaces only createAuthoringHandler, so the graph handler,
 * versions, items and system completion are all inherited unchanged.
 */
package com.lanvebex.enovia.versioning.core.handler.factory;

import com.lanvebex.enovia.versioning.core.handler.authoring.ENOVersioningItemVersionHandlerAuthoring;
import com.lanvebex.enovia.versioning.core.handler.authoring.ENOVersioningItemVersionHandlerAuthoringDoubleIndexIRPCCad;
import com.lanvebex.enovia.versioning.core.services.ENOVersioningCache;

public class ENOVersioningItemVersionHandlerDoubleIndexIRPCCadFactory extends ENOVersioningItemVersionHandlerDoubleIndexIRPCFactory 
{

	public ENOVersioningItemVersionHandlerDoubleIndexIRPCCadFactory(ENOVersioningCache cacheServices) 
	{ super(cacheServices); }
	
	@Override
	public boolean isIRPC() { return true ; }

	@Override
	public short getVersionMode() { return 4 ; }

	@Override
	public short getVersionLevel() { return 7 ; }

	@Override
	public ENOVersioningItemVersionHandlerAuthoring createAuthoringHandler(String policy) 
	{ 
		_log.trace("-- ENOVersioningItemVersionHandlerDoubleIndexIRPCCadFactory::createAuthoringHandler");
		// A new handler is built on each call and bound to this subclass instance.
		return new ENOVersioningItemVersionHandlerAuthoringDoubleIndexIRPCCad(this,policy) ; 
	}	
}
