/*
 * Declares an authoring contract in which every method takes a matrix.db Context first and may
 * throw any Exception, so callers must hold an open database context and handle checked failures.
 * The two top-level creates take a JsonObject plus a uriPath, the instance and related-object
 * creates take a parent objectId, and the updates take a JsonArray so several items go in one
 * call. Results come back as string lists or sets, or as an ENOXJsonObjectBuilder.
 */
package com.lanvebex.enovia.xapps.dsprcs.interfaces;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;

import java.util.List;
import java.util.Set;

import javax.json.JsonArray;
import javax.json.JsonObject;

import matrix.db.Context;

public interface IdsprcsAuthoring {
	
	List<String> createMfgProcess(Context context,
			JsonObject json, String uriPath) throws Exception;
	
	List<String> createMfgOperation(Context context,
			JsonObject json, String uriPath) throws Exception;
	
	/**
	 * Unlike the other methods, the delete takes no JSON body; the target is given only by
	 * objectId and relId.
	 */
	ENOXJsonObjectBuilder deleteMfgSysOpReference(Context context, String objectId, String relId) throws Exception;
	
	/**
	 * The instance creates also carry group and role strings beside the JSON, so an implementation
	 * receives them as separate arguments rather than inside the payload.
	 */
	List<String> createMfgProcessInstances(Context context, String objectId, String uriPath, String group, String role, JsonObject json) throws Exception;
	
	List<String> createMfgOperationInstances(Context context, String objectId, String uriPath, String group, String role, JsonObject json) throws Exception;
	
	List<String> updateMfgProcesses(Context context, JsonArray json) throws Exception;

	List<String> updateMfgOperations(Context context, JsonArray json) throws Exception;

	List<String> updateMfgProcessInstances(Context context, JsonArray json) throws Exception;

	List<String> updateMfgOperationInstances(Context context, JsonArray json) throws Exception;
	
	/**
	 * Returns a Set, not a List, so duplicate strings collapse and the type promises no order.
	 */
	Set<String> createPrimaryCapableResource(Context context, String objectId, JsonObject json) throws Exception;
	
	Set<String> createSecondaryCapableResource(Context context, String objectId, JsonObject json) throws Exception;
	
	ENOXJsonObjectBuilder createPreAssignedWorkCenter(Context context, String objectId, JsonObject json) throws Exception;
	
	ENOXJsonObjectBuilder createAssetContext(Context context, String objectId, JsonObject json) throws Exception;
	
	List<String> createTimeConstraint(Context context, String objectId, JsonObject json) throws Exception;
	
	List<String> createItemSpecification(Context context, String objectId, JsonObject json) throws Exception;

}
