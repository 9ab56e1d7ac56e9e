/*
 * Exposes work order authoring operations as REST endpoints. Each method passes its context and
 * JSON input to the implementation returned by dswoFactory.getAuthoringInstance and returns that
 * result unchanged. The annotations declare each endpoint's operation, root type and parameter
 * template. The endpoints that change data carry @csrf.
 */
package com.lanvebex.enovia.xapps.dswo.V1.procedures;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.annotations.cobot;
import com.lanvebex.enovia.xapps.annotations.context;
import com.lanvebex.enovia.xapps.annotations.csrf;
import com.lanvebex.enovia.xapps.annotations.defaultParam;
import com.lanvebex.enovia.xapps.annotations.root;
import com.lanvebex.enovia.xapps.annotations.rootID;
import com.lanvebex.enovia.xapps.annotations.servletRequest;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.dswo.interfaces.dswoFactory;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIProcedure;

import jakarta.json.JsonObject;
import jakarta.servlet.http.HttpServletRequest;

import java.util.Set;

import matrix.db.Context;

/**
 * Class dswoAuthoring.
 * All methods annotated with @root are endpoints and will be callable from an external REST API client.
 */
public class dswoAuthoring {

	/**
	 * Create endpoint for dswo:ProductionPlan. The body follows the create-items template, and the
	 * ids returned by the implementation form the response.
	 */
	@root(operation = root.RootOperation.CREATE, rootType = "dswo:ProductionPlan")
	@defaultParam(defaultParam.ParamTemplate.DEFAULT)
	@csrf

    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Creates production plans.", 
	description = "Creates production plans.", bodyTemplate = openAPIProcedure.BodyTemplate.CREATE_ITEMS, response = "dswo:ProductionPlan", tag = "dswo:ProductionPlan")

	public static Set<String> createProductionPlans(Context ctx, JsonObject jsonObj) throws Exception {
		return dswoFactory.getAuthoringInstance(ctx).createProductionPlans(ctx,jsonObj);
    }
	
	/**
	 * Cobot operation that declares the AOP_DELLmiWorkOrderReference authorization option. It
	 * passes the servlet request on to the implementation.
	 */
	@cobot(operation = "dswo:CreateWorkOrderFromProcess",
			authorizeOptions = {"AOP_DELLmiWorkOrderReference"}
			)
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	public static Set<String> createWorkOrdersFromProcess(@context Context ctx, JsonObject input, @servletRequest HttpServletRequest request) throws Exception {
	
		return dswoFactory.getAuthoringInstance(ctx).createWorkOrdersFromProcess(ctx, input, request);
	}
	
	
	/**
	 * Return the Production Plan connected to the specified resource.
	 * @param ctx
	 * @param input
	 * @param request
	 * @return JsonObjectBuilder
	 * @throws Exception
	 */
	@cobot(operation = "dswo:GetProductionPlanFromOrgResource")
	@defaultParam(defaultParam.ParamTemplate.ALL)
	public static ENOXJsonObjectBuilder getProductionPlanFromOrgResource(@context Context ctx, JsonObject input, @servletRequest HttpServletRequest request) throws Exception {
	
		return dswoFactory.getAuthoringInstance(ctx).getProductionPlanFromOrgResource(ctx, input, request);
	}
	
	
	/**
	 * Associates a Production Plan with an org resource
	 * @param ctx
	 * @param rootId
	 * @param input
	 * @throws Exception
	 */
	@cobot(
			rootType = "dswo:ProductionPlan",
			operation = "dswo:AssociateOrgResource"
			)
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	public ENOXJsonObjectBuilder attachOrgResourceToProductionPlan(@context Context ctx, @rootID String rootId, JsonObject input) throws Exception {
		// Unlike the other endpoints this is an instance method. The production plan id arrives
		// through @rootID.
		return dswoFactory.getAuthoringInstance(ctx).attachOrgResourceToProductionPlan(ctx, rootId, input);
	}

}
