package com.lanvebex.enovia.xapps.dslog.V1.procedures;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.annotations.cobot;
import com.lanvebex.enovia.xapps.annotations.content;
import com.lanvebex.enovia.xapps.annotations.context;
import com.lanvebex.enovia.xapps.annotations.csrf;
import com.lanvebex.enovia.xapps.annotations.defaultParam;
import com.lanvebex.enovia.xapps.annotations.rootID;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.dslog.interfaces.dslogFactory;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.flp.annotation.TODOOpenAPI;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIProcedure;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;

import java.util.List;

import matrix.db.Context;

/**
 * dslogInstanceAuthoring 
 */
public class dslogInstanceAuthoringPRIVATE {


	/**
	 * create Logical Instances Procedure
	 * @param context - Context object received from MDI
	 * @param itemId - Id (SB2ID) of item's tip revision
	 * @param inputJson - Input Json
	 * @return Success or failure
	 * @throws ENOXException in case of any error
	 */
	@content(rootType="dslog:LogItemPRIVATE", contentType="dslog:LogInstancePRIVATE", operation=content.ContentOperation.CREATE)
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@openAPIProcedure(exposition=ENOXCommonConstants.Visibility.PRIVATE,
			summary = "Create Logical Instances for an Item",
			description = "Create Logical Instances for an Item",
			bodyTemplate=openAPIProcedure.BodyTemplate.CUSTOM,
			bodyExample= "com.lanvebex.catia.xapps.dslog.V1.openapi.custom.PUBLIC.createLogicalInstances_P",
			response="dslog:LogInstancePRIVATE",
			tag = "dslog:LogInstancePRIVATE")
	public List<String> createLogicalInstancesPRIVATE(@context Object context,@rootID String itemId,JsonObject inputJson) throws ENOXException {
		// The item ID comes from the path as the content root, so the new instances are created
		// under that item; the returned list is passed back as is from the service.
		return dslogFactory.getAuthoringServices((Context)context).createLogicalInstances((Context)context,itemId,inputJson);
	}

	/**
	 * delete Logical Instances Procedure
	 * @param context - Context object received from MDI
	 * @param inputJson - Input Json
	 * @return Success or failure
	 * @throws ENOXException in case of any error
	 */
	@content(rootType="dslog:LogItemPRIVATE",contentType="dslog:LogInstancePRIVATE",operation=content.ContentOperation.DELETE)
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@openAPIProcedure(exposition=ENOXCommonConstants.Visibility.PRIVATE,
			summary = "Delete Logical Instances from an Item",
			description = "Delete Logical Instances from an Item",
			bodyTemplate=openAPIProcedure.BodyTemplate.ARRAY,
			bodyExample= { "Instance ID1", "Instance ID2"},
			response="default",
			tag = "dslog:LogInstancePRIVATE")

	public ENOXJsonObjectBuilder deleteLogicalInstancesPRIVATE(@context Object context,JsonArray inputJson) throws ENOXException {
		// The body is a plain array of instance IDs; no root ID is passed, so the service must
		// resolve each instance on its own.
		return dslogFactory.getAuthoringServices((Context)context).deleteLogicalInstances((Context)context,inputJson);
	}

	/**
	 * replace Logical Instances Procedure
	 * @param context - Context object received from MDI
	 * @param inputJson - Input Json
	 * @return Success or failure
	 * @throws ENOXException in case of any error
	 */
	@TODOOpenAPI(comments="Response to be handled")
	@cobot(operation = "dslog:replaceLogicalInstances")
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@openAPIProcedure(exposition=ENOXCommonConstants.Visibility.PRIVATE,
			summary = "Replace Logical Instances (Bulk)",
			description = "Replace Logical Instances (Bulk)",
			bodyTemplate=openAPIProcedure.BodyTemplate.CUSTOM,
			bodyExample= "com.lanvebex.enovia.xapps.dslog.V1.openapi.custom.PRIVATE.replaceLogicalInstances_P",
			response="default",
			tag = "dslog:LogInstancePRIVATE")

	public List<String> replaceLogicalInstances(@context Object context,JsonArray inputJson) throws ENOXException {
		// Bulk replace returns a list of strings straight from the service; the response shape is
		// not yet described for the API, so callers rely on the service's output.
		return dslogFactory.getAuthoringServices((Context)context).replaceLogicalInstances((Context)context,inputJson);
	}

	/**
	 * reparent Logical Instances Procedure
	 * @param context - Context object received from MDI
	 * @param inputJson - Input Json
	 * @return Success or failure
	 * @throws ENOXException in case of any error
	 */
	@TODOOpenAPI(comments="Response to be handled")
	@cobot(operation = "dslog:reparentLogicalInstances")
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@openAPIProcedure(exposition=ENOXCommonConstants.Visibility.PRIVATE,
			summary = "Re parent the logical instances(Bulk)",
			description = "Re parent the logical instances(Bulk)",
			bodyTemplate=openAPIProcedure.BodyTemplate.CUSTOM,
			bodyExample= "com.lanvebex.enovia.xapps.dslog.V1.openapi.custom.PRIVATE.reparentLogicalInstances_P",
			response="default",
			tag = "dslog:LogInstancePRIVATE")

	public List<String> reparentLogicalInstances(@context Object context,JsonArray inputJson) throws ENOXException {
		// Bulk reparent takes an array and returns a list of strings from the service, with the
		// same unsettled response shape as replace.
		return dslogFactory.getAuthoringServices((Context)context).reparentLogicalInstances((Context)context,inputJson);
	}

	/**
	 * reparent Logical Instances with set architecture number Procedure
	 * @param context - Context object received from MDI
	 * @param inputJson - Input Json
	 * @return Success or failure
	 * @throws ENOXException in case of any error
	 */
	@TODOOpenAPI(comments="Response to be handled")
	@cobot(operation = "dslog:reparentLogicalInstancesWithSetAN")
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@openAPIProcedure(exposition=ENOXCommonConstants.Visibility.PRIVATE,
			summary = "Re parent the logical instances with set architecture number (Bulk)",
			description = "Re parent the logical instances with set architecture number (Bulk)",
			bodyTemplate=openAPIProcedure.BodyTemplate.CUSTOM,
			bodyExample= "com.lanvebex.enovia.xapps.dslog.V1.openapi.custom.PRIVATE.reparentLogicalInstancesWithSetAN_P",
			response="default",
			tag = "dslog:LogInstancePRIVATE")

	public Object reparentLogicalInstancesWithSetAN(@context Object context,JsonObject inputJson) throws ENOXException {
		// Unlike plain reparent, this variant takes a single JSON object and returns Object, so
		// callers cannot assume a list here.
		return dslogFactory.getAuthoringServices((Context)context).reparentLogicalInstancesWithSetAN((Context)context,inputJson);
	}
}
