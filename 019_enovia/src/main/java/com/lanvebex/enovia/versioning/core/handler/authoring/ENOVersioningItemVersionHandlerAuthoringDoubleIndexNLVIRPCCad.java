/*
 * Adds the CAD flag to the double index non linear versioning IRPC handler and wraps its
 * add-version pre and post steps in trace messages without changing what they do.
 */
package com.lanvebex.enovia.versioning.core.handler.authoring;

import com.lanvebex.enovia.versioning.core.handler.factory.ENOVersioningItemVersionHandlerFactory;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;
import com.lanvebex.enovia.versioning.util.ENOVersioningOptions;

import matrix.db.Context;

/**
 * Supervisor to Type that are Double Index with Non Linear Versioning, IRPC behavior and CAD flag
 * <br>
 */
public class ENOVersioningItemVersionHandlerAuthoringDoubleIndexNLVIRPCCad extends ENOVersioningItemVersionHandlerAuthoringDoubleIndexNLVIRPC {

	
    /**
     * Re-asserts the double index, IRPC and not-minor-only flags after the super call, then sets
     * the CAD flag.
     */
    public ENOVersioningItemVersionHandlerAuthoringDoubleIndexNLVIRPCCad(ENOVersioningItemVersionHandlerFactory factory, String activeVersionType) {
        super(factory,activeVersionType);

        
        //
        // Default behavior for Double Index / Non Linear Versioning
        //
        _isMinorOnly = false;
        _isDoubleIndex = true;
        _isIRPC = true;
        
        //
        // CAD management 
        //
        _isCAD = true;
    }

    @Override
	public void addVersionPreProcess(Context context, ENOVersioningOptions options) {

		_log.trace("--> ENOVersioningItemVersionHandlerAuthoringDoubleIndexNLVIRPCCad::addVersionPreProcess()");

		// All pre-processing is done by the superclass; this override only traces entry and exit.
		super.addVersionPreProcess(context, options);


		
		if (_log.isTraceEnabled())	_log.trace("<-- ENOVersioningItemVersionHandlerAuthoringDoubleIndexNLVIRPCCad::addVersionPreProcess()");
		
	}
	
	@Override
    public void addVersionPostProcess(matrix.db.Context context, ENOVersioningOptions options) throws ENOVersioningException {

		_log.trace("--> ENOVersioningItemVersionHandlerAuthoringDoubleIndexNLVIRPCCad::addVersionPostProcess()");
		
		// An exception from the superclass post-processing passes straight through, and the exit
		// trace is then skipped.
		super.addVersionPostProcess(context, options);


		if (_log.isTraceEnabled())  _log.trace("<-- ENOVersioningItemVersionHandlerAuthoringDoubleIndexNLVIRPCCad::addVersionPostProcess()");
			
	}
}
