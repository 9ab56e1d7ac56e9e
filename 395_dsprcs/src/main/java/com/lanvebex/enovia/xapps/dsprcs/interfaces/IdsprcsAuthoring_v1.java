/*
 * Extends the base authoring contract, so an implementation must provide both sets of methods.
 * Each added method takes a Context, a target objectId and JSON: creates take a JsonObject, while
 * the update and the deletes take a JsonArray, and the deletes return an ENOXJsonObjectBuilder
 * rather than a list.
 */
package com.lanvebex.enovia.xapps.dsprcs.interfaces;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;

import java.util.List;

import javax.json.JsonArray;
import javax.json.JsonObject;

import matrix.db.Context;

public interface IdsprcsAuthoring_v1 extends IdsprcsAuthoring {
	
	List<String> createAssignedOrganization(Context context, String objectId, JsonObject json) throws Exception;
	
	List<String> updateAssignedOrganizationRef(Context context, String objectId, JsonArray json) throws Exception;
	
	ENOXJsonObjectBuilder deleteAssignedOrganizationRef(Context context, String objectId, JsonArray json) throws Exception;
	
	List<String> createAssignedRequirement(Context context, String objectId, JsonObject json) throws Exception;
	
	List<String> createScopeRequirementSpec(Context context, String objectId, JsonObject json) throws Exception;
	
	ENOXJsonObjectBuilder deleteAssignedRequirement(Context context, String objectId, JsonArray json) throws Exception;
	
	ENOXJsonObjectBuilder deleteScopeRequirementSpec(Context context, String objectId, JsonArray json) throws Exception;

}
