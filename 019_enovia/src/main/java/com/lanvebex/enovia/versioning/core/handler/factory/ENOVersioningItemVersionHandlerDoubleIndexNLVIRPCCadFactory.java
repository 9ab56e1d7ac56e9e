/*
 * Variant of the IRPC factory that swaps in a different authoring handler; the graph handler,
 * version and item creation and system completion are all inherited unchanged. Its isIRPC, mode
 * and level overrides return the same values as the parent's.
 */
package com.lanvebex.enovia.versioning.core.handler.factory;

import com.lanvebex.enovia.versioning.core.handler.authoring.ENOVersioningItemVersionHandlerAuthoring;
import com.lanvebex.enovia.versioning.core.handler.authoring.ENOVersioningItemVersionHandlerAuthoringDoubleIndexNLVIRPCCad;
import com.lanvebex.enovia.versioning.core.services.ENOVersioningCache;

public class ENOVersioningItemVersionHandlerDoubleIndexNLVIRPCCadFactory extends ENOVersioningItemVersionHandlerDoubleIndexNLVIRPCFactory {

	public ENOVersioningItemVersionHandlerDoubleIndexNLVIRPCCadFactory(ENOVersioningCache cache) {
		super(cache);
	}

	public boolean isIRPC() {
		return(true);
	}

	public short getVersionMode() {
		return(2);
	}

	public short getVersionLevel() {
		return(7);
	}

	@Override
	public ENOVersioningItemVersionHandlerAuthoring createAuthoringHandler(String id) {
		if (_log.isTraceEnabled())
			_log.trace("-- ENOVersioningItemVersionHandlerDoubleIndexNLVIRPCCadFactory::createAuthoringHandler");
		// Each call builds a new handler bound to this factory and the given id.
		return(new ENOVersioningItemVersionHandlerAuthoringDoubleIndexNLVIRPCCad(this, id));
	}

}
