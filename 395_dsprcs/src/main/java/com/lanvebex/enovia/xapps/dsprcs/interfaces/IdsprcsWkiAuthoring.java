/*
 * Declares an authoring contract in which every method takes a Context, may throw any Exception
 * and returns a List of strings. The six top-level creates take only a JsonObject and a uriPath.
 * The row create, the instance create and the instance update also take a parent objectId. Only
 * updateWkiInstances takes a JsonArray.
 */
package com.lanvebex.enovia.xapps.dsprcs.interfaces;

import java.util.List;

import javax.json.JsonArray;
import javax.json.JsonObject;

import matrix.db.Context;

public interface IdsprcsWkiAuthoring {

	List<String> createWkiAlert(Context context, JsonObject json, String uriPath) throws Exception;
	
	List<String> createWkiSignOff(Context context, JsonObject json, String uriPath) throws Exception;
	
	List<String> createWkiInstruction(Context context, JsonObject json, String uriPath) throws Exception;
	
	List<String> createWkiDataCollectPlan(Context context, JsonObject json, String uriPath) throws Exception;
	
	List<String> createWkiCheckList(Context context, JsonObject json, String uriPath) throws Exception;
	
	List<String> createWkiDataCollect(Context context, JsonObject json, String uriPath) throws Exception;
	
	List<String> createWkiDataCollectRow(Context context, String objectId, JsonObject json, String uriPath) throws Exception;
	
	/**
	 * The instance create takes objectType, format, contentType and relId as separate string
	 * arguments alongside the JsonObject.
	 */
	List<String> createWkiInstances(Context context, String objectId, String objectType, String format, String contentType, String relId, JsonObject json) throws Exception;
	  
	List<String> updateWkiInstances(Context context, String objectId, String relId, JsonArray json) throws Exception; 
	
}
