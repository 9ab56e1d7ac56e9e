/*
 * Declares unit services that create builds, read details and update the serial number, builds,
 * allocations and build placement, each working against a database Context and reporting failure
 * through FrameworkException.
 */
package com.lanvebex.enovia.dictionary.modeler.interfaces;

import com.calnera.apps.domain.util.FrameworkException;

import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.StringList;

/**
 * Extends IPrecomputedCfgFilter, so any implementation must also supply the four filter binary
 * methods.
 */
public interface ICfgDictionaryMdlUnit extends IPrecomputedCfgFilter{
	 // Unit Services Interface
	 	public List<String> createBuilds(Context iContext, short iBuilds, String iUnit, String iBuildType, String	 iBuildName, String	 Param5, String iBuildRootId, Map<String, String> iMapAttr) throws FrameworkException  ;
		public Map<String, String> getDetails(Context iContext, StringList iAttrList) throws FrameworkException  ;
		public boolean updateSerialNumber(Context iContext, String iNewSN) throws FrameworkException  ;
		/**
		 * Modified attributes arrive as a nested map: an outer String key mapped to an inner
		 * String-to-String attribute map.
		 */
		public boolean updateBuilds(Context iContext,
				List<String> iBuildInfo,
				String iFrontierToUpdate,
				String iFrontierIdList, Map<String, Map<String, String>> iModifiedBuildAttributeMaps) throws FrameworkException  ;
		public boolean updateAllocations(Context iContext, List<String> s4idsImpactedBuilds, String s4idsOldNewAllocations, String sTypeOfChange, String iInOut) throws FrameworkException  ;
		public boolean moveBuild(Context iContext, String Param1, String Param2, String Param3, String Param4) throws FrameworkException  ;

	
}
