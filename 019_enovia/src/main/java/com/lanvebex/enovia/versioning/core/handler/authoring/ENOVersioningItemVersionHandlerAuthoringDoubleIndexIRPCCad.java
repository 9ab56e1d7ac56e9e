package com.lanvebex.enovia.versioning.core.handler.authoring;

import com.lanvebex.enovia.versioning.core.handler.factory.ENOVersioningItemVersionHandlerFactory;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;
import com.lanvebex.enovia.versioning.util.ENOVersioningOptions;

import matrix.db.Context;

/**
 * Supervisor to Type that are Double Index with IRPC behavior and CAD flag
 * <br>
 */
// ----------------------------------- IRPC Only, CAD Flag, Double Index ---------------------------------------------
//                       Individual Implementation for this specific type combination
// ----------------------------------- IRPC Only, CAD Flag, Double Index ---------------------------------------------
public class ENOVersioningItemVersionHandlerAuthoringDoubleIndexIRPCCad extends ENOVersioningItemVersionHandlerAuthoringDoubleIndexIRPC {
	

	
    /**
     * The flags repeat the parent's double index and IRPC settings, and this handler also turns on
     * CAD management.
     */
    public ENOVersioningItemVersionHandlerAuthoringDoubleIndexIRPCCad(ENOVersioningItemVersionHandlerFactory factory, String activeVersionType) {
        super(factory,activeVersionType);

        
        //
        // Default behavior for Double Index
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

		_log.trace("--> ENOVersioningItemVersionHandlerAuthoringDoubleIndexIRPCCad::addVersionPreProcess()");

		// All the pre-process work is done by the parent. This override only adds trace lines
		// around it.
		super.addVersionPreProcess(context, options);

		if (_log.isTraceEnabled())	_log.trace("<-- ENOVersioningItemVersionHandlerAuthoringDoubleIndexIRPCCad::addVersionPreProcess()");
		
	}
	
	@Override
    public void addVersionPostProcess(matrix.db.Context context, ENOVersioningOptions options) throws ENOVersioningException {

		// The "{}" placeholder has no argument, so it is logged as is.
		_log.trace("--> ENOVersioningItemVersionHandlerAuthoringDoubleIndexIRPCCad::addVersionPostProcess({})");
		
		// All the post-process work is done by the parent. This override only adds trace lines
		// around it.
		super.addVersionPostProcess(context, options);

		if (_log.isTraceEnabled())  _log.trace("<-- ENOVersioningItemVersionHandlerAuthoringDoubleIndexIRPCCad::addVersionPostProcess()");
			
	}
}
