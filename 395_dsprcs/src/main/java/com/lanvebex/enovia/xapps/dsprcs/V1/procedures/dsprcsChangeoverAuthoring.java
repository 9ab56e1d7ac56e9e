/*
 * Exposes changeover-operation authoring as annotated static procedures. Creation and bulk update
 * act on the operation itself, while the content procedures create or delete applicable-resource
 * links under it. Every procedure asks dsprcsFactory for the changeover authoring instance bound
 * to the request context and forwards the call. Each procedure carries @csrf, and the OpenAPI
 * annotations set their visibility and body shape.
 */
package com.lanvebex.enovia.xapps.dsprcs.V1.procedures;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.annotations.content;
import com.lanvebex.enovia.xapps.annotations.contentID;
import com.lanvebex.enovia.xapps.annotations.contentType;
import com.lanvebex.enovia.xapps.annotations.context;
import com.lanvebex.enovia.xapps.annotations.csrf;
import com.lanvebex.enovia.xapps.annotations.defaultParam;
import com.lanvebex.enovia.xapps.annotations.root;
import com.lanvebex.enovia.xapps.annotations.rootID;
import com.lanvebex.enovia.xapps.annotations.rootType;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.dsprcs.interfaces.dsprcsFactory;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIProcedure;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;

import java.util.List;

import matrix.db.Context;

public class dsprcsChangeoverAuthoring {

	@root(rootType = "dsprcs:MfgChangeoverOperation")
	@defaultParam(defaultParam.ParamTemplate.DEFAULT)
	@csrf
	@openAPIProcedure (
		exposition = ENOXCommonConstants.Visibility.PRIVATE,
		summary = "Creates Change Over Operation Reference items.",
		description = "Creates Change Over Operation Reference items.",
		bodyTemplate = openAPIProcedure.BodyTemplate.CREATE_ITEMS,
		response = "dsprcs:MfgChangeoverOperation",
		tag = "dsprcs:MfgChangeoverOperation"
	)
	public static List<String> createChangeoverOperation(@context Context context, JsonObject payload) throws Exception {
		// The root type string is passed explicitly so that the shared implementation knows which
		// kind of operation to create.
		return dsprcsFactory.getChangeOverAuthoringInstance(context).createChangeoverOperation(context, payload, "dsprcs:MfgChangeoverOperation");
	}

	@root(rootType = "dsprcs:MfgChangeoverOperation", operation = root.RootOperation.BULKUPDATE)
	@csrf
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@openAPIProcedure (
		exposition = ENOXCommonConstants.Visibility.PUBLIC,
		summary = "Update Change Over Operation Reference items.",
		description = "Update Change Over Operation Reference items.",
		bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
		bodyExample = "com.lanvebex.enovia.xapps.dsprcs.implementations.dsprcsOpenAPIImpl.updateMfgProcessRequestBody",
		response = "dsprcs:MfgChangeoverOperation",
		tag = "dsprcs:MfgChangeoverOperation"
	)
	public static List<String> updateChangeoverOperation(@context Context context, JsonArray payload) throws Exception
	{
		// The payload is a JSON array so that several operations can be updated in one call, which
		// matches the BULKUPDATE operation declared on the annotation.
		return dsprcsFactory.getChangeOverAuthoringInstance(context).updateChangeoverOperation(context, payload );
	}

	@content(rootType = "dsprcs:MfgChangeoverOperation", contentType = "dsprcs:ApplicableResource")
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@openAPIProcedure (
		exposition = ENOXCommonConstants.Visibility.PRIVATE,
		summary = "Creates Change over operation link",
		description = "Creates Change over operation link",
		bodyTemplate = openAPIProcedure.BodyTemplate.CREATE_ITEMS,
		response = "dsprcs:ApplicableResource",
		tag = "dsprcs:ApplicableResource"
	)
	public static List<String> createChangeoverOperLink(@context Context context, @rootID String rootPID, @rootType String rootType, @contentType String contentType, JsonObject payload) throws Exception
	{
		// The contentType parameter is not forwarded; the fixed "dsprcs:ApplicableResource" is
		// passed instead. The root type and id are passed in the order the implementation expects,
		// which differs from this method's parameter order.
		return dsprcsFactory.getChangeOverAuthoringInstance(context).createChangeoverOperLink(context, rootType,rootPID, "dsprcs:ApplicableResource", payload);
	}

	@content(rootType = "dsprcs:MfgChangeoverOperation", contentType = "dsprcs:ApplicableResource", operation = content.ContentOperation.DELETE)
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@openAPIProcedure (
		exposition = ENOXCommonConstants.Visibility.PROTECTED,
		summary = "Delete Change over operation link",
		description = "Delete Change over operation link",
		bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
		bodyExample = "com.lanvebex.enovia.xapps.dsprcs.implementations.dsprcsOpenAPIImpl.updateMfgProcessInstancesRequestBody",
		response = "dsprcs:ApplicableResource",
		tag = "dsprcs:ApplicableResource"
	)
	public ENOXJsonObjectBuilder deleteChangeoverOperLink(@context Context context, @rootType String rootType, @rootID String rootPID, @contentType String contentType, @contentID String contentPID, JsonArray payload) throws Exception {

		// Unlike its siblings, this procedure is an instance method. The content type is again the
		// fixed "dsprcs:ApplicableResource", while contentPID and the array payload identify the
		// link or links to remove.
		return dsprcsFactory.getChangeOverAuthoringInstance(context).deleteChangeoverOperLink(context, rootType,rootPID, "dsprcs:ApplicableResource",contentPID,payload);
	}

}
