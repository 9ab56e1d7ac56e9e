/*
 * Exposes four private visual cue procedures, each bound to a cobot operation and described for
 * OpenAPI, and each a one-line delegation. Every method fetches the visual cues service from
 * dsflFactory with the caller's context, then passes that context on with its own arguments
 * unchanged. Three return the service's ENOXJsonObjectBuilder, while the export returns a
 * Response. The class keeps no fields, so calls can come in any order, and an ENOXException from
 * the service is not caught here.
 */
package com.lanvebex.enovia.xapps.fl.sad.V1.procedures;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.annotations.cobot;
import com.lanvebex.enovia.xapps.annotations.context;
import com.lanvebex.enovia.xapps.annotations.defaultParam;
import com.lanvebex.enovia.xapps.annotations.param;
import com.lanvebex.enovia.xapps.annotations.params;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.fl.sad.interfaces.dsflFactory;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIProcedure;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;
import jakarta.ws.rs.core.Response;

import matrix.db.Context;

public class dsflVisualCuesPRIVATE {


	/**
	 * Takes no arguments besides the context, which matches its empty body template; what the
	 * result contains is decided by the service.
	 */
	@cobot(operation = "dslog:getVisualCues")
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@openAPIProcedure(
			exposition = ENOXCommonConstants.Visibility.PRIVATE,
			summary = "Get Visual Cues Info",
			description = "Get Visual Cues Info",
			bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
			response = "com.lanvebex.enovia.xapps.dslog.V1.openapi.custom.PRIVATE.getVisualCues_R",
			tag = "Visual Cues")
	public ENOXJsonObjectBuilder getVisualCuesInfo(@context Context cxContext) throws ENOXException {
		return dsflFactory.getVisualCuesServices(cxContext).getVisualCuesInfo(cxContext);
	}
	
	/**
	 * Names are listed in the same order and spelling as the method's three request parameters
	 * after the context.
	 */
	@params(
			{
				@param(name="cueInfo"),
				@param(name="instanceId"),
				@param(name="occurrenceInfo")
			}
			)
	@cobot(operation = "dslog:getCuesReport")
	@openAPIProcedure(
			exposition = ENOXCommonConstants.Visibility.PRIVATE,
			summary = "Get visual cues reprot of single instance Id",
			description = "Get visual cues reprot of single instance Id",
			bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
			bodyExample = "com.lanvebex.enovia.xapps.dslog.V1.openapi.custom.PRIVATE.getCuesReport_P",
			response = "com.lanvebex.enovia.xapps.dslog.V1.openapi.custom.PRIVATE.getCuesReport_R",
			tag = "Visual Cues")
	public static ENOXJsonObjectBuilder getCuesReport(@context Context cxContext,JsonArray cueInfo,String instanceId,JsonObject occurrenceInfo) throws ENOXException {		
		// Reports on one instance, so instanceId is a single string, unlike the instanceIds array
		// taken by the validate and export methods.
		return dsflFactory.getVisualCuesServices(cxContext).getCuesReport(cxContext,cueInfo,instanceId,occurrenceInfo);
	}
	
	/**
	 * combinedConvergenceInfo matches the key IdsflVisualCueConstants.COMBINED_CONVERGENCE_INFO;
	 * the four names follow the method's parameter order.
	 */
	@params(
			{
				@param(name="cueInfo"),
				@param(name="instanceIds"),
				@param(name="occurrenceInfo"),
				@param(name="combinedConvergenceInfo")
				
			}
			)
	@cobot(operation = "dslog:validateVisualCues")
	@openAPIProcedure(
			exposition = ENOXCommonConstants.Visibility.PRIVATE,
			summary = "Validate the visual cues of instance Ids",
			description = "Validate the visual cues of instance Ids",
			bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
			bodyExample = "com.lanvebex.enovia.xapps.dslog.V1.openapi.custom.PRIVATE.validateVisualCues_P",
			response = "com.lanvebex.enovia.xapps.dslog.V1.openapi.custom.PRIVATE.validateVisualCues_R",
			tag = "Visual Cues")
	public static ENOXJsonObjectBuilder validateVisualCues(@context Context cxContext,JsonArray cueInfo,JsonArray instanceIds,JsonObject occurrenceInfo,JsonObject combinedConvergenceInfo) throws ENOXException {		
		// Takes the same four inputs as exportConvergenceCues but returns a JSON builder instead
		// of a Response.
		return dsflFactory.getVisualCuesServices(cxContext).validateVisualCues(cxContext,cueInfo,instanceIds,occurrenceInfo,combinedConvergenceInfo);
	}	
	
	@params(
			{
				@param(name="cueInfo"),
				@param(name="instanceIds"),
				@param(name="occurrenceInfo"),
				@param(name="combinedConvergenceInfo")
				
			}
			)
	@cobot(operation = "dslog:exportConvergenceCues")
	@openAPIProcedure(
			exposition = ENOXCommonConstants.Visibility.PRIVATE,
			summary = "Export Convergence States",
			description = "Export Convergence States",
			bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
			bodyExample = "com.lanvebex.enovia.xapps.dslog.V1.openapi.custom.PRIVATE.exportConvergenceCues_P",
			response ="default", 
			tag = "Visual Cues")		
	public Response exportConvergenceCues(@context Context cxContext,JsonArray cueInfo,JsonArray instanceIds,JsonObject occurrenceInfo,JsonObject combinedConvergenceInfo) throws ENOXException {		
		// Returns the service's Response as is, which fits the default response in its OpenAPI
		// description.
		return dsflFactory.getVisualCuesServices(cxContext).exportConvergenceCues(cxContext,cueInfo,instanceIds,occurrenceInfo,combinedConvergenceInfo);
	}
}
