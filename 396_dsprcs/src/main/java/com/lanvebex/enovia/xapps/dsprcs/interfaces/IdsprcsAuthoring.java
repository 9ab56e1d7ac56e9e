/*
 * Declares the authoring contract for manufacturing processes and operations on top of
 * ICommonAuthoring: creating, updating and deleting processes, operations and their instances, and
 * linking capable resources, work centers, time constraints, item specifications and asset
 * context. Every call takes a matrix.db Context first and may throw any Exception. The create and
 * update calls return List<String>, while the delete, attach and detach calls return an
 * ENOXJsonObjectBuilder. dsprcsFactory.getAuthoringInstance builds an implementation from a
 * configured class name.
 */
package com.lanvebex.enovia.xapps.dsprcs.interfaces;

import com.lanvebex.delmia.ppr.nav.crs_utils.ICommonAuthoring;
import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;

import java.util.List;

import matrix.db.Context;

public interface IdsprcsAuthoring extends ICommonAuthoring {

	
	// create
	public List<String> createMfgProcess(Context context, JsonObject jsArgs, String resolvedObjectID) throws Exception;
	
	public List<String> createMfgOperation(Context context, JsonObject jsArgs, String resolvedObjectID) throws Exception;

	/**
	 * Takes its arguments as a String, not as a JsonObject like the create calls.
	 */
	public ENOXJsonObjectBuilder deleteMfgSysOpReference(Context context, String resObjId, String jsArgs)throws Exception;
	
	public List<String> createMfgProcessInstances(Context context, String resObjId, String parentType, String parentName, String parentRevision, JsonObject jsArgs) throws Exception;
	
	public List<String> createMfgOperationInstances(Context context, String resObjId, String parentType, String parentName, String parentRevision, JsonObject jsArgs) throws Exception;
	
	public List<String> updateMfgProcesses(Context context, JsonArray jsArgs) throws Exception;
	
	public List<String> updateMfgOperations(Context context, JsonArray jsArgs) throws Exception;
	
	public List<String> updateMfgProcessInstances(Context context, JsonArray jsArgs) throws Exception;
	
	/**
	 * Unlike the other update calls, needs the parent id and the parent type string besides the
	 * JsonArray.
	 */
	public List<String> updateMfgOperationInstances(Context context, String parentId, String parentTypeStr, JsonArray jsArgs) throws Exception;
	
	/**
	 * Shares one signature with the next two members: a String of arguments, the resolved id, the
	 * parent type and a JsonObject payload.
	 */
	public List<String> createPrimaryCapableResource(Context context, String jsArgs, String resObjId, String parentType, JsonObject jsonPayload) throws Exception;
	
	public List<String> createSecondaryCapableResource(Context context, String jsArgs, String resObjId, String parentType, JsonObject jsonPayload) throws Exception ;
	
	public List<String> createPreAssignedWorkCenter(Context context, String jsArgs, String resObjId, String parentType, JsonObject jsonPayload) throws Exception ;
	
	public ENOXJsonObjectBuilder attachAssetContext(Context context,String objectId, JsonObject input) throws Exception;
	
	public List<String> createTimeConstraint(Context context, String jsArgs, JsonObject jsonPayload) throws Exception;
	
	public List<String> createItemSpecification(Context context, String parentObjId, String parentType, String relType, JsonObject jsonPayload) throws Exception;
	
	
	public ENOXJsonObjectBuilder detachAssetContext(Context context,String objectId, JsonObject input) throws Exception;
	
}
