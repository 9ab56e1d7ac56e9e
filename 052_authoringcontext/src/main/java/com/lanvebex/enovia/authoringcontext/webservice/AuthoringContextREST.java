/*
 * Serves read (GET), delete (DELETE) and create (POST) of an authoring context under /service.
 * Each handler gets an authenticated database context, starts a transaction if none is active,
 * calls AuthoringContextBOFactory and then commits. Failures are traced and turned by
 * buildFailedStatus into a 500 JSON reply, and each finally block aborts any transaction still
 * open.
 */
package com.lanvebex.enovia.authoringcontext.webservice;

import com.lanvebex.enovia.authoringcontext.modeler.AuthoringContextBO;
import com.lanvebex.enovia.authoringcontext.modeler.AuthoringContextBOFactory;
import com.lanvebex.platform.restServices.RestService;
import com.lanvebex.plm.config.expression.itf.EnumTypeExpr;
import com.lanvebex.vplm.config.appservices.interfaces.ConfigTrace;

import jakarta.json.Json;
import jakarta.json.JsonObject;
import jakarta.json.JsonObjectBuilder;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.DELETE;
import jakarta.ws.rs.DefaultValue;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.Response;

@Path("/service")
public class AuthoringContextREST extends RestService {
	
	@GET
	@Path("/{pid}")  
	@Produces({ "application/json", "application/ds-json" })
	public Response get( @Context HttpServletRequest request, @DefaultValue("") @PathParam("pid") String pid) throws Exception
	{
		// The trace is opened in try-with-resources so it is closed both on a normal return and on
		// the error path.
		try(ConfigTrace trace = ConfigTrace.getInstance("AuthoringContextBO")){
			
			// Declared outside the try so that catch and finally can see it; it stays null if
			// getAuthenticatedContext throws, and both of them check for that.
			matrix.db.Context context = null; 
			try { 
				context = getAuthenticatedContext(request, true); 
				
				trace.trace("context vault : " + context.getVault().toString());
				
				// A new transaction starts only when none is active, so an already active one is
				// reused instead of starting another.
				if (!context.isTransactionActive()) {
					context.start(true); 
				}
				
				JsonObject json = AuthoringContextBOFactory.read(context);
				
				context.commit();
				
				return Response.ok(json.toString()).build();
			} catch (Exception e) { 
				trace.trace(e);
				return buildFailedStatus(context, e);
			} finally { 
				// Runs after either return and aborts only a transaction that is still open, such
				// as one left open when commit was never reached.
				if(context != null && context.isTransactionActive()) {
					trace.trace("Aborting transaction");
					context.abort();
				}
			}
		}
	}
	
	@DELETE
	@Path("/{pid}")
	@Produces({ "application/json", "application/ds-json" })
	public Response delete( @Context HttpServletRequest request, @DefaultValue("") @PathParam("pid") String pid) throws Exception
	{
		try(ConfigTrace trace = ConfigTrace.getInstance("AuthoringContextBO")){
			
			matrix.db.Context context = null; 
			
			try { 
				context = getAuthenticatedContext(request, true); 
				
				if (!context.isTransactionActive()) {
					context.start(true); 
				}
				
				trace.trace("context vault : " + context.getVault().toString());
				
				boolean deleteSuccess = AuthoringContextBOFactory.delete(context);
				
				context.commit();
				
				// The boolean result goes only to the trace; the reply is a bare 200 with no body.
				trace.trace("delete result : " + deleteSuccess);
				
				return Response.status(200).build();
			} catch (Exception e) { 
				trace.trace(e);
				return buildFailedStatus(context, e);
			} finally { 
				if(context != null && context.isTransactionActive()) {
					trace.trace("Aborting transaction");
					context.abort();
				}
			}
		}
	}
	
	@POST
	@Consumes({ "application/json", "application/ds-json" })
	@Produces({ "application/json", "application/ds-json" })
	public Response create( @Context HttpServletRequest request, String message) throws Exception
	{
		try(ConfigTrace trace = ConfigTrace.getInstance("AuthoringContextBO")){
			
			trace.trace("message : " + message);
			
			matrix.db.Context context = null; 
			
			try { 
				context = getAuthenticatedContext(request, true); 
				
				if (!context.isTransactionActive()) {
					context.start(true); 
				}
				
				trace.trace("context vault : " + context.getVault().toString());
				
				AuthoringContextBO authoringContext = AuthoringContextBOFactory.get(context);
				
				// The request body is passed unchanged as the JSON expression to store on the
				// authoring context returned by the factory.
				authoringContext.setJSONExpression(context, message);
				
				trace.trace("Before commit");
				
				context.commit();
				
				// Built after commit, so the reply reports the physical id and the
				// XSLT-transformed expression as they stand once the change is committed.
				JsonObjectBuilder reponseBuilder = Json.createObjectBuilder()
														.add("ACId", authoringContext.getPhysicalid(context))
														.add("XSLTExpr", authoringContext.getExpression(context, EnumTypeExpr.TypeXSLTransformed));
				
				return Response.ok(reponseBuilder.build().toString()).build();
			} catch (Exception e) { 
				trace.trace(e);
				return buildFailedStatus(context, e);
			} finally { 
				if(context != null && context.isTransactionActive()) {
					trace.trace("Aborting transaction");
					context.abort();
				}
			}
		}
	}
	
	/**
	 * Aborts any open transaction and returns status 500 with a JSON body whose errorID is fixed
	 * to "1" and whose errorMessage is "Error : " plus the exception message; e.g. a message "x"
	 * gives {"errorID":"1","errorMessage":"Error : x"}.
	 */
	private Response buildFailedStatus(matrix.db.Context context, Exception e)
	{
		JsonObjectBuilder ObjectBuilder = Json.createObjectBuilder();
        try {
        	if (context != null && context.isTransactionActive())
        		context.abort();
        	
        	String key1 = "errorID";
			String key2 = "errorMessage";
	        ObjectBuilder.add(key1, "1");
	        ObjectBuilder.add(key2, "Error : " + e.getMessage());
        } catch (Exception ex) {
        	// If the abort throws, no keys have been added yet, so the 500 body is an empty JSON
        	// object {}.
        	try(ConfigTrace trace = ConfigTrace.getInstance("AuthoringContextBO")){  
        		trace.trace(ex);
			}
        }

        JsonObject json = ObjectBuilder.build();


        // Both a generic line and the exception itself are written to the trace before the reply
        // is returned.
        ConfigTrace.Trace("AuthoringContextBO", "Error in AuthoringContextREST");
		ConfigTrace.Trace("AuthoringContextBO", e);
		
		return Response.status(500).entity(json.toString()).build();
	}
	

}
