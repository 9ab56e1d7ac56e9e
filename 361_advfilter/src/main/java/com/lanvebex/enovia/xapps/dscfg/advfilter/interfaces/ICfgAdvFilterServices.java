package com.lanvebex.enovia.xapps.dscfg.advfilter.interfaces;

import com.lanvebex.enovia.xapps.dscfg.advfilter.exception.CfgAdvFilterException;

import jakarta.json.JsonObject;

import matrix.db.Context;

/**
 * This interface exposes the services to manipulate ConfigurationAdvFilter.
 */
public interface ICfgAdvFilterServices {
	/**
	 * Provides the criterion definition for the filters given in input
	 *  
	 * @param iContext 	context of the request
	 * @param iJSON 	filter definitions for which the criterion definition is expected
	 * @return criterion definitions
	 * @throws CfgAdvFilterException 
	 */
	public JsonObject getConfigCriterionForExpand(Context iContext, JsonObject iJSON) throws CfgAdvFilterException;
	
	/**
	 * Loads the filter definitions for the filters given in input
	 *  
	 * @param iContext 	context of the request
	 * @param iJSON 	filters for which the definition is expected
	 * @return loaded filter definitions
	 * @throws CfgAdvFilterException 
	 */
	public JsonObject getConfigCriterionForLoad(Context iContext, JsonObject iJSON) throws CfgAdvFilterException;
	
	/**
	 * Stores the filter definitions given in input
	 *  
	 * @param iContext 	context of the request
	 * @param iJSON 	filter definitions to store
	 * @return result of the store
	 * @throws CfgAdvFilterException 
	 */
	public JsonObject getConfigCriterionForStore(Context iContext, JsonObject iJSON) throws CfgAdvFilterException;
	
}
