/*
 * Exposes two private export procedures for logical references, each annotated with its cobot
 * operation and OpenAPI metadata, and each a one-line pass-through. Both look up the export
 * service from dsflFactory with the caller's context. They then hand that same context and the raw
 * JSON payload to the service method of the same name and return its Response untouched. No state
 * is held between calls, and an ENOXException thrown by the factory or the service reaches the
 * caller uncaught.
 */
package com.lanvebex.enovia.xapps.fl.sad.V1.procedures;

import com.lanvebex.enovia.xapps.annotations.cobot;
import com.lanvebex.enovia.xapps.annotations.context;
import com.lanvebex.enovia.xapps.annotations.defaultParam;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.fl.sad.interfaces.dsflFactory;
import com.lanvebex.enovia.xapps.flp.annotation.TODOOpenAPI;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIProcedure;

import jakarta.json.JsonObject;
import jakarta.ws.rs.core.Response;

import matrix.db.Context;

/**
 * Provide IPS dsflExportCSVPRIVATE services
 * 
 */
public class dsflExportCSVPRIVATE {
	
	
		/**
		 * @exposedapi 
		* Exports the Logical Reference Structure
		* @return default
		*/
		@TODOOpenAPI(comments = "Response to be handled")
		@cobot(operation = "dslog:exportLogicalReferenceExpandStructure")
		@defaultParam(defaultParam.ParamTemplate.ALL)
		@openAPIProcedure(
				exposition = ENOXCommonConstants.Visibility.PRIVATE, 
				summary = "Exports the Logical Reference Structure", 
				description = "Exports the Logical Reference Structure", 
				bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, 
				bodyExample = "com.lanvebex.enovia.xapps.dslog.V1.openapi.custom.PRIVATE.exportLogicalReferenceExpandStructure_P", 
				response = "default", 
				tag = "Export Logical Reference")
		public Response exportLogicalReferenceExpandStructure(@context Context context,JsonObject payload) throws ENOXException{
			// The same context is used both to get the service and to run the export; the payload
			// is not read or checked here.
			return dsflFactory.getExportCSVServices(context).exportLogicalReferenceExpandStructure(context,payload);		
	}
		
		/**
		 * @exposedapi 
		* Exports Logical Item Mono Instantiation Status
		* cobot-domain-dslog 
		* @return default
		*/
		@TODOOpenAPI(comments = "Both payload & Response to be handled")
		@cobot(operation = "dslog:exportLogicalItemMonoInstantiationStatus")
		@defaultParam(defaultParam.ParamTemplate.ALL)
		@openAPIProcedure(
				exposition = ENOXCommonConstants.Visibility.PRIVATE, 
				summary = "Exports Logical Item Mono Instantiation Status", 
				description = "Exports Logical Item Mono Instantiation Status", 
				bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, 
				response = "default", 
				tag = "Export Logical Reference")		
		public Response exportLogicalItemMonoInstantiationStatus(@context Context context,JsonObject payload) throws ENOXException{
			// The payload is forwarded as received despite the empty body template, so any
			// handling of it rests in the service.
			return dsflFactory.getExportCSVServices(context).exportLogicalItemMonoInstantiationStatus(context,payload);		
	}
}
