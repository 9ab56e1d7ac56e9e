/*
 * Reads and updates individual resources under /resources. A GET by pid navigates to one resource,
 * two PATCH forms set attributes with or without a class type, and a POST to /getItems navigates a
 * set of resources. Every handler authenticates first and delegates to the navigation or run
 * implementation; only the run calls receive the CSRF enable flag.
 */
package com.lanvebex.enovia.xapps.restservices.V0;

import com.lanvebex.enovia.xapps.restservices.implementations.ENOXRestServicesConstants;
import com.lanvebex.enovia.xapps.restservices.implementations.ENOXRestServicesNav;
import com.lanvebex.enovia.xapps.restservices.implementations.ENOXRestServicesRun;
import com.lanvebex.enovia.xapps.restservices.implementations.ENOXRestServicesTools;
import com.lanvebex.platform.restServices.PATCH;
import com.lanvebex.platform.restServices.RestService;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.ws.rs.Consumes;
import javax.ws.rs.DefaultValue;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

//Special APIs to access Resources (Instances)
@Path("/resources")
public class ENOXRestServicesResources extends RestService {

	//get resource with class
	@GET
	@Path("/{pid}")
	@Consumes({ MediaType.APPLICATION_JSON, "application/ds-json" })
    @Produces({ MediaType.APPLICATION_JSON, "application/ds-json" })
	public Response getResources(
			@Context HttpServletRequest request,
	        @PathParam("pid") String pid, 
	        @DefaultValue("") @QueryParam("$index") String index,
	        @QueryParam("$mask") String mask) throws Exception
	{
        // Passes null in the slot after the request, so navigation proceeds with no class type.
        // $index defaults to the empty string, while an omitted $mask stays null.
        return ENOXRestServicesNav.navResource(getAuthenticatedContext(request,false),request, null, pid,index, mask);	        
	}
	//Patch Resource
	@PATCH
	@Path("/{pid}")
	@Consumes({ MediaType.APPLICATION_JSON, "application/ds-json" })
    @Produces({ MediaType.APPLICATION_JSON, "application/ds-json" })
	public Response patchResources(
			@Context HttpServletRequest request,
			@Context HttpServletResponse response,
			@PathParam("pid") String pid,
	        @QueryParam("$mask") String mask) throws Exception
	{ 
        // Untyped attribute update. It passes null where the typed variant below passes the class
        // name, and it forwards the JSON body read here.
        return ENOXRestServicesRun.runSetAttributes(getAuthenticatedContext(request,false),request,response,pid,null,ENOXRestServicesTools.getBodyInput(request), mask, ENOXRestServicesConstants.CSRF.enable);
	}
	//Patch Resource with Class Name
	@PATCH
	@Path("/{type}/{pid}")
	@Consumes({ MediaType.APPLICATION_JSON, "application/ds-json" })
    @Produces({ MediaType.APPLICATION_JSON, "application/ds-json" })
	public Response patchResourcesiWithClass(
			@Context HttpServletRequest request,
			@Context HttpServletResponse response,
			@PathParam("pid") String pid,	
			@PathParam("type") String type,
	        @QueryParam("$mask") String mask) throws Exception
	{ 		
          // Same update with the type segment forwarded. A two-segment PATCH path matches here,
          // while a one-segment path matches the untyped handler above.
          return ENOXRestServicesRun.runSetAttributes(getAuthenticatedContext(request,false),request,response,pid,type,ENOXRestServicesTools.getBodyInput(request), mask, ENOXRestServicesConstants.CSRF.enable);
	}
	//get resources
	@Path("/getItems")
	@POST
	@Consumes({ MediaType.APPLICATION_JSON, "application/ds-json" })
    @Produces({ MediaType.APPLICATION_JSON, "application/ds-json" })
	public Response getItems(
	        @Context HttpServletRequest request,
	        @PathParam("type") String type,
	        @QueryParam("$mask") String mask) throws Exception
	{
        // A POST to /resources/getItems is served here, since the /{pid} template has only GET and
        // PATCH handlers. The request, type and mask go straight to the set navigation.
        return ENOXRestServicesNav.navResources(getAuthenticatedContext(request,false),request,type, mask);
         
	}
}
