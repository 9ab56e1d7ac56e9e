/*
 * Exposes a GET REST endpoint that takes an object id, asks the change-common service for the ids
 * of reference objects for applicability, and returns them as JSON. The endpoint gets its database
 * context from getContext, which forces the application to "VPLM". It commits after building the
 * reply, and the finally block aborts any transaction still active and then shuts the context
 * down. Any exception becomes a 500 response carrying an error JSON.
 */
package com.lanvebex.enovia.xapps.dscfgux.expression_services;

import com.lanvebex.enovia.changecommon.factory.ChangeCommonFactory;
import com.lanvebex.enovia.xapps.dscfgux.utils.CfgUXJSonUtilities;
import com.lanvebex.enovia.xapps.dscfgux.utils.CfgUXTracesUtilities;
import com.lanvebex.platform.restServices.RestService;

import jakarta.json.Json;
import jakarta.json.JsonArrayBuilder;
import jakarta.json.JsonObject;
import jakarta.json.JsonObjectBuilder;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;
import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.Response;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.ext.XLogger;

@Path("/changeServices")
public class CfgUXChangeWebServices extends RestService {
	private static XLogger _log = CfgUXTracesUtilities.getXLogger("changeServices");

	@GET
	@Path("fetchApplicabilityFrom")
	@Consumes({ "application/json", "application/ds-json" })
	@Produces({ "application/json", "application/ds-json" })
	public Response fetchApplicabilityFrom(@Context HttpServletRequest request,
										   @QueryParam("$id")String id
										   ) throws Exception {
    	javax.json.JsonObject errorJson = null;
		// May be null, because getContext swallows authentication failures, so later uses check
		// for null first.
		matrix.db.Context businessContext = getContext(request, true);
		
		System.out.println("------ Input ID --------"+id);
		
		try {

			// A null or empty id throws into the catch below, so the caller gets a 500 whose
			// message is "Invalid input".
			if(id == null || id.isEmpty()) {
				throw new Exception("Invalid input");
			}else {
				List<String> indsOfApplicability = new ArrayList<String>();
				indsOfApplicability = ChangeCommonFactory.createChangeCommonServiceFactory().getIdsOfReferenceObjectsForApplicability(businessContext, id);
				
                JsonObjectBuilder jsonObjBuilder	=	Json.createObjectBuilder();
				JsonArrayBuilder jsonArrayBuilder = Json.createArrayBuilder();
				for(String app : indsOfApplicability) {
					jsonArrayBuilder.add(app);
				}
		
				// For ids a and b this yields {"data":[{"copyAppIds":["a","b"]}]}.
				jsonObjBuilder.add("data", Json.createArrayBuilder().add(Json.createObjectBuilder().add("copyAppIds", jsonArrayBuilder)));

				JsonObject json2JsonObject	=	jsonObjBuilder.build();
				// Committing before the return leaves no active transaction, so the abort in
				// finally only runs after a failure.
				if (businessContext != null) {
					businessContext.commit();
				}
				
				return Response.status(200).entity(json2JsonObject.toString()).build();
				
			}

		}catch(Exception e) {
        	errorJson = CfgUXJSonUtilities.createErrorJson("1", e.getMessage());
			_log.trace("Exception in CfgUXAuthoringWebServices :"+errorJson);
			return Response.status(HttpServletResponse.SC_INTERNAL_SERVER_ERROR).entity(errorJson.toString()).build();
		} finally {
			if (businessContext != null) {
				if (businessContext.isTransactionActive()) {
					businessContext.abort();
				}
				businessContext.shutdown();
			}
		}
	}
	
	/**
	 * Errors from authentication are logged and printed rather than rethrown, so callers receive
	 * null instead of an exception.
	 */
	private matrix.db.Context getContext(HttpServletRequest request, boolean doTransaction) throws Exception	
	 {
			_log.trace("getContext Start");
			matrix.db.Context context = null;	
			try
			{
				context = getAuthenticatedContext(request, doTransaction);

				// Only a non-null context whose application differs from "VPLM" is changed.
				if (context != null && !"VPLM".equals(context.getApplication()))
				{
					_log.trace("getContext: Context was not valid. Setting it to valid value \\\"VPLM\\");
					context.setApplication("VPLM");
				}
			}
			catch(Exception e)
			{
				_log.trace("getContext:ERROR : "+e.getMessage());
				
				e.printStackTrace();
			}
			_log.trace("getContext end");
		
			return context;		
	 }

}
