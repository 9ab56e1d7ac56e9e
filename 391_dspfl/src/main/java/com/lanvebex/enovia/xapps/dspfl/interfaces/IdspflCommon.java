/*
 * Declares shared dspfl helpers: clearing cached product data by ID, looking up an associated
 * model version from request JSON, and setting or reading whether a feature is enabled.
 */
package com.lanvebex.enovia.xapps.dspfl.interfaces;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;

import matrix.db.Context;

public interface IdspflCommon {

	void removeCache(Context context, JsonArray productIds) throws Exception;

	public JsonObject getAssociatedModelVersion(Context context, String jsonInput) throws Exception;
	
	public boolean setSupportedFeature(Context context , boolean isSingleModel , String featureId) throws Exception;
	
	public boolean isFeatureEnabled(Context context , String featureId) throws Exception ;

}
