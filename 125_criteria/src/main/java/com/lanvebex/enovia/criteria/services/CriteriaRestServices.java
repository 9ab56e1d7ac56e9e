/*
 * Exposes three JSON endpoints under /services: one reads configuration data, one updates a named
 * configuration and one lists attributes, each handing the work to CriteriaServices. Every handler
 * runs the same steps in order: authenticate the request into a database context, check the CSRF
 * token, call the service, then wrap the outcome in a JSON object under a "result" or "error" key.
 * Any exception from these steps is caught and written into the body, so failures still come back
 * with HTTP 200. The two GET responses carry a shared no-cache, no-store header, and the PUT
 * response carries none.
 */
package com.lanvebex.enovia.criteria.services;

import com.lanvebex.enovia.criteria.impl.CriteriaServices;
import com.lanvebex.enovia.criteria.util.CriteriaUtil;
import com.lanvebex.platform.restServices.RestService;

import javax.json.Json;
import javax.json.JsonArrayBuilder;
import javax.json.JsonObject;
import javax.json.JsonObjectBuilder;
import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.CacheControl;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.Response;

@Path("/services")
public class CriteriaRestServices extends RestService 
{
    private static final String RESULT = "result";
    private static final String ERROR = "error";
    /**
     * Shared by both GET handlers and set up once in the static block below, so clients and
     * proxies neither reuse nor keep these JSON responses.
     */
    private static CacheControl cacheControl = new CacheControl();
    
    static {
		cacheControl.setNoCache(true);
		cacheControl.setNoStore(true);
    }
    
    
    @Path("/getConfigurationData/{configurationName}")
    @GET
    @Produces({ "application/json", "application/ds-json" })
    public Response getConfigurations(@Context HttpServletRequest request, @PathParam("configurationName") String configurationName) 
    {
        JsonObjectBuilder results = Json.createObjectBuilder();
        try {
            matrix.db.Context ctx = authenticate(request);
            // Runs after authenticate, and an exception here skips the service call and goes
            // straight to the catch.
            CriteriaUtil.checkCSRFToken(request);
            
            // Only this handler checks for a null context; the other two pass the context to the
            // service unchecked.
            if (ctx == null) 
            {
            	results.add(ERROR, "Context is not set properly");
            } 
            else 
            {
            	JsonObject configs =  CriteriaServices.getConfigurationsForDisplay(ctx, configurationName);
            	results.add(RESULT, configs);
            }

        } catch (Exception ex) {
            // The exception message is returned to the client as is, so it may be "null" or internal
            // text.
            ex.printStackTrace();
            results.add(ERROR, String.valueOf(ex.getMessage()));
        }

        // The status is always 200, so a client must look for an error key in the body to tell
        // failure from success.
        return Response.ok().entity(results.build().toString()).cacheControl(cacheControl).build();
    }
	
	
	@Path("/updateConfiguration/{configName}")
    @PUT
    @Produces({ "application/json", "application/ds-json" })
    @Consumes({ "application/json", "application/ds-json" })
    public Response updateConfiguration(@Context HttpServletRequest request, @PathParam("configName") String configName, JsonObject jsonContent) throws Exception 
    {
		JsonObjectBuilder results = Json.createObjectBuilder();
        try {
            matrix.db.Context ctx = authenticate(request);
            CriteriaUtil.checkCSRFToken(request);
            
            CriteriaServices.updateConfiguration(ctx, configName, jsonContent);
            
            // Success is reported as this fixed string, and nothing from the service call is sent
            // back.
            results.add(RESULT, "Configuration Updated");
        } catch (Exception ex) {
            ex.printStackTrace();
            results.add(ERROR, String.valueOf(ex.getMessage()));
        }

        return Response.ok().entity(results.build().toString()).build();
    }
	
	
	@Path("/getAttributes/{attrName}")
    @GET
    @Produces({ "application/json", "application/ds-json" })
    public Response getAttributes(@Context HttpServletRequest request, @PathParam("attrName") String attrName) 
    {
        JsonObjectBuilder results = Json.createObjectBuilder();
        try {
            matrix.db.Context ctx = authenticate(request);
            CriteriaUtil.checkCSRFToken(request);
            
            JsonArrayBuilder attrs =  CriteriaServices.getAttributes(ctx, attrName);
        	results.add(RESULT, attrs);
        } catch (Exception ex) {
            ex.printStackTrace();
            results.add(ERROR, String.valueOf(ex.getMessage()));
        }

        return Response.ok().entity(results.build().toString()).cacheControl(cacheControl).build();
    }
}
