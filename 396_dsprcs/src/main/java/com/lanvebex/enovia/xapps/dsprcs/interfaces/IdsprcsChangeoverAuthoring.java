/*
 * Declares create, update, link and unlink calls for changeover operations, separate from the main
 * authoring interfaces; dsprcsFactory.getChangeOverAuthoringInstance loads its configured
 * implementation.
 */
package com.lanvebex.enovia.xapps.dsprcs.interfaces;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;

import java.util.List;

import matrix.db.Context;

public interface IdsprcsChangeoverAuthoring {

	// Create APIs
	public List<String> createChangeoverOperation(Context context, JsonObject jsArgs, String resObjId)throws Exception;
		
	public List<String> updateChangeoverOperation(Context context, JsonArray jsaParam) throws Exception;

	public List<String> createChangeoverOperLink(Context context, String jsArgs, String resObjId, String parentType, JsonObject jsPayload) throws Exception;
		
	/**
	 * Needs the parent id, the relationship and two type strings together with the JsonArray, and
	 * returns a builder instead of a list.
	 */
	public ENOXJsonObjectBuilder deleteChangeoverOperLink(Context context, String parentId, String parentRel, String parentObjType, String parentType, JsonArray jsaParam) throws Exception;

}
