package com.lanvebex.enovia.xapps.dscfg.interfaces;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;

import matrix.db.Context;

/**
 * This interface describes all the operations involved in consuming or enforcing products configuration: Configuration context, Configured elements and Options evaluation
 *
 */
public interface IdscfgAuthoring 
{
	/**
	 * Processes a "configured" request on the given objects. 
	 * @param context				the matrix context to use.
	 * @param input					object definition
	 * @param jsonInput				the raw JSON input
	 *
	 *
	 * EX   " { "requests":[
	 *                 { "id":"idValue","ifwe:objectId":"idValue","name":"test-1","type":"part","revision":"1","vaultId":"eService Production" } 
	 *           ]
	 *          , "predicate":"configured" , "authoringContextId":"" , "currentConfigurationId":"XBAEC8D84494E4ACF95A7E9D413660A87" }
	 *    } "
	 *
	 * @return JSON object builder with the result
	 * @throws ENOXException		implementation dependent
	 * @throws Exception			any other issue
	 *
	 */
		public ENOXJsonObjectBuilder  	procConfigurable(Context context	, JsonObject input	, String jsonInput)  throws Exception;
	
	
	/**
	 * Processes a "filterable" request on the given objects. 
	 * @param context				the matrix context to use.
	 * @param input				object definition
	 * @param jsonInput				the raw JSON input
	 *
	 * @return JSON object builder with the result
	 * @throws ENOXException		implementation dependent
	 * @throws Exception			any other issue
	 *
	 */
 	public ENOXJsonObjectBuilder 	procFilterable(Context context , JsonObject input , String jsonInput)  throws Exception;

	
	/**
	 *For Object helper grid view in customer application.
	 *
	 * @param context				the matrix context to use.
	 * @param params				List of parameters
	 * 
	 * @return JSON object builder with the effectivity content
	 * @throws ENOXException		implementation dependent
	 * @throws Exception			any other issue
	 *
	 */
	public ENOXJsonObjectBuilder getEffectivityContent(Context context, JsonObject params) throws Exception;

	/**
	 * The methods from here to the end take a JSON array for batch calls, or an id with a JSON
	 * object for single-item calls; each returns a builder holding the per-item result.
	 */
	public ENOXJsonObjectBuilder setEvolutionEffectivities(Context context, JsonArray inputArray) throws Exception;
	
	public ENOXJsonObjectBuilder setVariantEffectivities(Context context, JsonArray inputArray) throws Exception;
	
	public ENOXJsonObjectBuilder unsetEvolutionEffectivities(Context context, JsonArray inputArray) throws Exception;
	
	public ENOXJsonObjectBuilder unsetVariantEffectivities(Context context, JsonArray inputArray) throws Exception;
	
	/**
	 * The id selects the target object; the array lists the configuration contexts to attach to
	 * it.
	 */
	public ENOXJsonObjectBuilder attachConfigurationContext(Context context, String id, JsonArray inputArray) throws Exception;
	
	public ENOXJsonObjectBuilder detachConfigurationContext(Context context, String id, JsonArray inputArray) throws Exception;
	
	public ENOXJsonObjectBuilder  extendEffectivities(Context context, JsonArray inputArray) throws Exception;
	
	public ENOXJsonObjectBuilder setEvolutionEffectivity(Context context, String id, JsonObject inputObject) throws Exception;
	
	public ENOXJsonObjectBuilder setVariantEffectivity(Context context, String id, JsonObject inputObject) throws Exception;
	
	public ENOXJsonObjectBuilder unsetEvolutionEffectivity(Context context, String id) throws Exception;
	
	public ENOXJsonObjectBuilder unsetVariantEffectivity(Context context, String id) throws Exception;
	
	/**
	 * Batch operation; the array holds one entry for each instance to evolve.
	 */
	public ENOXJsonObjectBuilder evolveInstance(Context context, JsonArray inputArray) throws Exception;
	
	/**
	 * Static mapping operations are create, get, update and delete, each on one object chosen by
	 * id.
	 */
	public ENOXJsonObjectBuilder  createStaticMapping(Context context, String id, JsonObject inputObject) throws Exception;
	
	public ENOXJsonObjectBuilder deleteStaticMapping(Context context, String id) throws Exception;
	
	public ENOXJsonObjectBuilder  updateStaticMapping(Context context, String id, JsonObject inputObject) throws Exception;
	
	public ENOXJsonObjectBuilder  getStaticMapping(Context context, String id) throws Exception;

}
