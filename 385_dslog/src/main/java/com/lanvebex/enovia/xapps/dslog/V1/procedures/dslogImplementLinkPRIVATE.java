package com.lanvebex.enovia.xapps.dslog.V1.procedures;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.annotations.cobot;
import com.lanvebex.enovia.xapps.annotations.context;
import com.lanvebex.enovia.xapps.annotations.csrf;
import com.lanvebex.enovia.xapps.annotations.defaultParam;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.dslog.interfaces.dslogFactory;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIProcedure;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;

import matrix.db.Context;

/**
 * dslogImplementLink 
 */
public class dslogImplementLinkPRIVATE {


	/**
	 * create scope links Procedure
	 * @param context - Context object received from MDI
	 * @param inputJson - Input Json
	 * @return Success or failure
	 * @throws ENOXException in case of any error
	 */
	@cobot(operation = "dslog:createScopeLinks")
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@openAPIProcedure(exposition=ENOXCommonConstants.Visibility.PRIVATE,
			summary = "Create Ref-Ref implement links",
			description = "Create Ref-Ref implement links",
			bodyTemplate=openAPIProcedure.BodyTemplate.CUSTOM,
			bodyExample= "com.lanvebex.enovia.xapps.dslog.V1.openapi.custom.PRIVATE.createScopeLinks_P",
			response="default",
			tag = "Implement Links")
	
	public ENOXJsonObjectBuilder createScopeLinks(@context Object context,JsonArray inputJson) throws ENOXException {
		// The context arrives as Object and is cast to matrix.db.Context twice, once to pick the
		// service and once to run it; a caller passing any other type fails here with
		// ClassCastException before any link is created. The JSON array is handed on unchecked, so
		// empty or duplicate entries are left to the service.
		return dslogFactory.getImplementLinkAuthoringServices((Context)context).createScopeLinks((Context)context,inputJson);
	}

	/**
	 * delete scope links Procedure
	 * @param context - Context object received from MDI
	 * @param inputJson - Input Json
	 * @return Success or failure
	 * @throws ENOXException in case of any error
	 */
	@cobot(operation = "dslog:deleteScopeLinks")
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@openAPIProcedure(exposition=ENOXCommonConstants.Visibility.PRIVATE,
			summary = "Delete Ref-Ref implement links",
			description = "Delete Ref-Ref implement links",
			bodyTemplate=openAPIProcedure.BodyTemplate.CUSTOM,
			bodyExample= "com.lanvebex.enovia.xapps.dslog.V1.openapi.custom.PRIVATE.deleteScopeLinks_P",
			response="default",
			tag = "Implement Links")

	public ENOXJsonObjectBuilder deleteScopeLinks(@context Object context,JsonArray inputJson) throws ENOXException {
		// Same delegation as scope link creation, on the same authoring service; the array shape
		// is defined by the custom body example, not checked here.
		return dslogFactory.getImplementLinkAuthoringServices((Context)context).deleteScopeLinks((Context)context,inputJson);
	}

	/**
	 * create occurrence links Procedure
	 * @param context - Context object received from MDI
	 * @param inputJson - Input Json
	 * @return Success or failure
	 * @throws ENOXException in case of any error
	 */
	@cobot(operation = "dslog:createOccurrenceLinks")
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@openAPIProcedure(exposition=ENOXCommonConstants.Visibility.PRIVATE,
			summary = "Create Occ-Occ implement links",
			description = "Create Occ-Occ implement links",
			bodyTemplate=openAPIProcedure.BodyTemplate.CUSTOM,
			bodyExample= "com.lanvebex.enovia.xapps.dslog.V1.openapi.custom.PRIVATE.createOccurrenceLinks_P",
			response="default",
			tag = "Implement Links")

	public ENOXJsonObjectBuilder createOccurrenceLinks(@context Object context,JsonArray inputJson) throws ENOXException {
		// Occurrence links use the same factory service as scope links; only the service method
		// differs, so any context or validation rule applies to both.
		return dslogFactory.getImplementLinkAuthoringServices((Context)context).createOccurrenceLinks((Context)context,inputJson);
	}

	/**
	 * delete occurrence links Procedure
	 * @param context - Context object received from MDI
	 * @param inputJson - Input Json
	 * @return Success or failure
	 * @throws ENOXException in case of any error
	 */
	@cobot(operation = "dslog:deleteOccurrenceLinks")
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@openAPIProcedure(exposition=ENOXCommonConstants.Visibility.PRIVATE,
			summary = "Delete Occ-Occ implement links",
			description = "Delete Occ-Occ implement links",
			bodyTemplate=openAPIProcedure.BodyTemplate.CUSTOM,
			bodyExample= "com.lanvebex.enovia.xapps.dslog.V1.openapi.custom.PRIVATE.deleteOccurrenceLinks_P",
			response="default",
			tag = "Implement Links")

	public ENOXJsonObjectBuilder deleteOccurrenceLinks(@context Object context,JsonArray inputJson) throws ENOXException {
		// Deletion of occurrence links passes the array through unchanged; what happens for
		// unknown or already deleted links is decided by the service.
		return dslogFactory.getImplementLinkAuthoringServices((Context)context).deleteOccurrenceLinks((Context)context,inputJson);
	}

	/**
	 * delete Implement Links Procedure
	 * @param context - Context object received from MDI
	 * @param inputJson - Input Json
	 * @return Success or failure
	 * @throws ENOXException in case of any error
	 */
	@cobot(operation = "dslog:deleteImplementLinks")
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@openAPIProcedure(exposition=ENOXCommonConstants.Visibility.PRIVATE,
			summary = "Delete Implement Links",
			description = "Delete Implement Links",
			bodyTemplate=openAPIProcedure.BodyTemplate.ARRAY,
			bodyExample= { "Implement Link ID1", "Implement Link ID2"},
			response="default",
			tag = "Implement Links")

	public ENOXJsonObjectBuilder deleteImplementLinks(@context Object context,JsonArray inputJson) throws ENOXException {
		// Unlike the other deletes, the body is a plain array of link IDs, as the ARRAY template
		// shows, rather than a custom object.
		return dslogFactory.getImplementLinkAuthoringServices((Context)context).deleteImplementLinks((Context)context,inputJson);
	}

	/**
	 * get OccOcc Procedure
	 * @param context - Context object received from MDI
	 * @param inputJson - Input Json
	 * @return Success or failure
	 * @throws ENOXException in case of any error
	 */
	@cobot(operation = "dslog:getOccOcc")
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@openAPIProcedure(exposition=ENOXCommonConstants.Visibility.PRIVATE,
			summary = "Get Occ-Occ link details",
			description = "Get Occ-Occ link details",
			bodyTemplate=openAPIProcedure.BodyTemplate.CUSTOM,
			bodyExample= "com.lanvebex.enovia.xapps.dslog.V1.openapi.custom.PRIVATE.getOccurrenceLinks_P",
			response="default",
			tag = "Implement Links")

	public static ENOXJsonObjectBuilder getOccOcc(@context Context context,JsonObject inputJson) throws ENOXException {
		// This method is static and already takes a Context, so the casts have no effect; it uses
		// the navigation service rather than the authoring one and carries no csrf annotation,
		// matching its read-only role.
		return dslogFactory.getImplementLinkNavigationServices(context).getOccOcc(context,inputJson);
	}
}
