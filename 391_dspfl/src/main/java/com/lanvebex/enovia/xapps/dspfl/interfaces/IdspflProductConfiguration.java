/*
 * Declares product-configuration operations: creating, updating, cloning and deleting
 * configurations, reading their criteria instances, changing selected criteria, and reading or
 * setting switches for complete configuration, refine mode and default rule evaluation mode.
 */
package com.lanvebex.enovia.xapps.dspfl.interfaces;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;

import java.util.Map;

import matrix.db.Context;
import matrix.util.StringList;

public interface IdspflProductConfiguration {

	String createConfiguration(Context context, String pcParentId, String relType, Map dictionary, JsonArray cachedProducts, Map<String, Object> featureAddIfc) throws Exception;

	ENOXJsonObjectBuilder getCriteriaConfigurationInstances(Context context, String pcId, boolean isSingleModel) throws Exception;

	void deleteConfigurationVersions(Context context, StringList pcIds) throws Exception;

	/**
	 * Update returns a boxed Boolean, while modifyProductConfigurationSelectedCriteria returns a
	 * primitive boolean.
	 */
	public Boolean updateProductConfiguration(Context context, String pcId, String relName, Map<String, String> mapTypeAndSymbolicName, JsonArray cachedProducts) throws Exception;
	
	public boolean modifyProductConfigurationSelectedCriteria(Context context, String pcId, String relIDS, JsonObject value) throws Exception;
	
	public void cloneProductConfiguration(Context context, String sourceId, String objectId,String type) throws Exception;
	
	/**
	 * These switches are read and set as Strings, except the default rule evaluation mode, which
	 * is read back as a map of strings.
	 */
	public String isPCCompleteCfgEnabled(Context context) throws Exception;

	public String isRefineModeEnabled(Context context) throws Exception;

	public String enablePCCompleteCfg(Context context , String state) throws Exception;

	public String setRefineMode(Context context , String state) throws Exception;

	public String setDefaultRuleEvalMode(Context context , String state) throws Exception;

	public Map<String,String> getDefaultRuleEvalMode(Context context) throws Exception;

}
