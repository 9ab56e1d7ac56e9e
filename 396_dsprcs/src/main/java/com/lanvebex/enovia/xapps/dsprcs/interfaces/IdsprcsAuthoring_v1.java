/*
 * Extends IdsprcsAuthoring with authoring calls for assigned organizations, assigned requirements,
 * scope requirement specifications, process-instance replacement, bulk content-type updates,
 * partial scope links, and resource parameter plans and rows.
 * dsprcsFactory.getAuthoringInstance_v1 returns this type but reads the same configuration key as
 * getAuthoringInstance, so the configured class must implement this interface for both getters to
 * succeed.
 */
package com.lanvebex.enovia.xapps.dsprcs.interfaces;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.ws.rs.core.Response;

import java.util.List;
import java.util.Set;

import matrix.db.Context;

public interface IdsprcsAuthoring_v1 extends IdsprcsAuthoring{

	
	// create
	
	public List<String> createAssignedOrganization(Context context, String resObjId, String parentType, JsonObject jsArgs) throws Exception;
	
	public List<String> updateAssignedOrganizationRef(Context context, String resObjId, String jsArgs, JsonArray jsArr) throws Exception;
	
	/**
	 * The three delete calls here each take a JsonArray and return an ENOXJsonObjectBuilder rather
	 * than a list.
	 */
	public ENOXJsonObjectBuilder deleteAssignedOrganizationRef(Context context, String resObjId, JsonArray jsaParam) throws Exception;
	
	public List<String> createAssignedRequirement(Context context, String resObjId, String jsArgs, JsonObject jsArr) throws Exception;
	
	public List<String> createScopeRequirementSpec(Context context, String resObjId, String jsArgs, JsonObject jsArr) throws Exception;
	
	public ENOXJsonObjectBuilder deleteAssignedRequirement(Context context, String resObjId, JsonArray jsaParam) throws Exception;
	
	public ENOXJsonObjectBuilder deleteScopeRequirementSpec(Context context, String resObjId, JsonArray jsaParam) throws Exception;
	
	public List<String> replaceMfgProcessInstances(Context context, String resObjId, String jsArgs, JsonObject jsArr) throws Exception;
	
	public List<String> bulkUpdateContentTypes(Context context, String resObjId, String parentType, String parentName, String parentRevision, JsonArray inputData) throws Exception;

	/**
	 * One of two create calls here that does not return List<String>; this one returns a builder.
	 */
	public ENOXJsonObjectBuilder createPartialScopeLink(Context context, String resObjId, JsonObject jsArr) throws Exception;
	
	public List<String> createResourceParameterPlan(Context context, String resourceId, JsonObject jsonPayload) throws Exception;
	
	public List<String> createResourceParameterPlanInstance(Context context,  String resourceOid, String parentType, String parentRel, String parentRev, JsonObject jsonPayload) throws Exception;
	
	/**
	 * The only member here that receives the HttpServletRequest and a response-format set, and it
	 * returns a JAX-RS Response.
	 */
	public Response createResourceParameterRow(Context context, HttpServletRequest httpServletRequest, String resourceOid, String parentType, String parentRel, JsonObject inputData, String resourceParameterPlanOid, Set<String> responseFormat) throws Exception;
}
