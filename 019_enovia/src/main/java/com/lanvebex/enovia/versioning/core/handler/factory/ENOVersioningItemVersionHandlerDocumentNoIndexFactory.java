/*
 * Variant of the inherited document factory that changes only the mode, the level and the two
 * handlers, returning the None graph and authoring handlers; versions and items come unchanged
 * from ENOVersioningItemVersionHandlerDocumentFactory.
 */
package com.lanvebex.enovia.versioning.core.handler.factory;

import com.lanvebex.enovia.versioning.core.handler.authoring.ENOVersioningItemVersionHandlerAuthoring;
import com.lanvebex.enovia.versioning.core.handler.authoring.ENOVersioningItemVersionHandlerAuthoringDocumentNone;
import com.lanvebex.enovia.versioning.core.handler.graph.ENOVersioningItemVersionHandlerGraph;
import com.lanvebex.enovia.versioning.core.handler.graph.ENOVersioningItemVersionHandlerGraphNone;
import com.lanvebex.enovia.versioning.core.services.ENOVersioningCache;

public class ENOVersioningItemVersionHandlerDocumentNoIndexFactory extends ENOVersioningItemVersionHandlerDocumentFactory  
{
	public ENOVersioningItemVersionHandlerDocumentNoIndexFactory(ENOVersioningCache cacheServices)
	{ super(cacheServices); }
	
	@Override
	public short getVersionMode() { return 1 ; }

	@Override
	public short getVersionLevel() { return 5 ; }

	@Override
	public ENOVersioningItemVersionHandlerGraph createGraphHandler() 
	{ 
		_log.trace("-- ENOVersioningItemVersionHandlerDocumentNoIndexFactory::createGraphHandler");
		// Each call builds a new handler bound to this factory.
		return new ENOVersioningItemVersionHandlerGraphNone(this); 
	}

	@Override
	public ENOVersioningItemVersionHandlerAuthoring createAuthoringHandler(String policy) 
	{ 
		_log.trace("-- ENOVersioningItemVersionHandlerDocumentNoIndexFactory::createAuthoringHandler");
		// The policy string is passed through unchanged; this factory does not check it.
		return new ENOVersioningItemVersionHandlerAuthoringDocumentNone(this,policy); 
	}

}
