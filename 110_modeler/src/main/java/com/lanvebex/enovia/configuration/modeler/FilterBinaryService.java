/*
 * Computes filter binaries for a set of physical ids through ConfigFilterBinaryServices and stores
 * each one on its object by adding a precomputed-filter interface and setting the compiled-form
 * attribute. Any failure is rethrown as a FrameworkException.
 */
package com.lanvebex.enovia.configuration.modeler;

import com.lanvebex.enovia.governance.modeler.GovernanceModelerCommon;
import com.lanvebex.vplm.config.appservices.interfaces.ConfigTrace;
import com.lanvebex.vplm.config.services.ConfigFilterBinaryServices;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.PropertyUtil;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;

/**
 * Service to manage filterbinary compiledform creation
 */
public class FilterBinaryService {
	public static final String FTL_BINARY_SERVICE = "FTL_BINARY_SERVICE";

  public static void computeAndSavePrecomputedFilerBinary(Context context,String policy,String busExp,HashSet<String> pidSet) throws FrameworkException {		
    ConfigTrace.TraceIn(FTL_BINARY_SERVICE, "computeAndSavePrecomputedFilerBinary");
		try {			
			ConfigFilterBinaryServices cfgSrv = new ConfigFilterBinaryServices();			
			// A new HashSet copy of pidSet is passed, so the caller's set is not handed to the
			// service; only pids returned as keys are updated below.
			Map<String,String> pidFltBinaryMap = cfgSrv.getMapOfFilterBinariesForModelVersions(context,policy,busExp,new HashSet<String>(pidSet),true);		
			ConfigTrace.Trace(FTL_BINARY_SERVICE, "pidFltBinaryMap="+pidFltBinaryMap);
			String interfaceStr = PropertyUtil.getSchemaProperty(context,"interface_PrecomputedCfgFilter"); 
			String attrNameStr = PropertyUtil.getSchemaProperty(context,"attribute_FilterCompiledForm");
			// add the interface and set the compiled form attribute on each object
			GovernanceModelerCommon gbCommon = new GovernanceModelerCommon(); 
			for(String pid:pidFltBinaryMap.keySet()){				  
				// Each entry is written by its own call; an exception ends the loop, leaving the
				// remaining pids unchanged.
				gbCommon.addInterfaceAndSetAttribute(context,pid,interfaceStr,attrNameStr,pidFltBinaryMap.get(pid));
			}
			
		} catch (Exception e) {
			// Rethrowing here skips the TraceOut below, so it is traced only on success.
			throw new FrameworkException(e);
		}
		ConfigTrace.TraceOut(FTL_BINARY_SERVICE);
	}
	
}
