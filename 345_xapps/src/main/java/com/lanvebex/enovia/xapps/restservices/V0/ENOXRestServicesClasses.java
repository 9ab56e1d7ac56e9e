/*
 * Exposes one class-typed endpoint pair on the same path. A GET reads a listing for the type in
 * the path, and a POST runs procedures against that type. Both handlers first obtain an
 * authenticated context from the request, then hand all work to the shared implementation classes,
 * so this type holds no state of its own.
 */
package com.lanvebex.enovia.xapps.restservices.V0;

import com.lanvebex.enovia.xapps.restservices.implementations.ENOXRestServicesConstants;
import com.lanvebex.enovia.xapps.restservices.implementations.ENOXRestServicesNav;
import com.lanvebex.enovia.xapps.restservices.implementations.ENOXRestServicesRun;
import com.lanvebex.enovia.xapps.restservices.implementations.ENOXRestServicesTools;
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

//Special APIs that works with class types
@Path("/classes/{type}")
public class ENOXRestServicesClasses extends RestService{   
	  //read
	  @GET
	  @Consumes({ MediaType.APPLICATION_JSON, "application/ds-json" })
	  @Produces({ MediaType.APPLICATION_JSON, "application/ds-json" })
	  public Response getERClasses( 
		        @Context HttpServletRequest request,
	            @PathParam("type") String type,
	            @DefaultValue("0")  @QueryParam("$skip")  int skip, 
	            @DefaultValue("0")  @QueryParam("$top")  int top,  
	            @DefaultValue("") @QueryParam("$orderby") String orderby,  
	            @DefaultValue("") @QueryParam("$index")   String index, 
	            @DefaultValue("") @QueryParam("$mask")   String mask  )   throws Exception
	{		    	
	    // Paging and ordering options arrive as $skip, $top, $orderby, $index and $mask. Absent
	    // ones default to 0 or the empty string. A non-numeric $skip or $top fails parameter
	    // conversion before this method runs.
	    return ENOXRestServicesNav.navClasses(getAuthenticatedContext(request,false),request,type, skip,top,orderby,index,mask);    	
	}
	//run
	@POST
	@Consumes({ MediaType.APPLICATION_JSON, "application/ds-json" })
	@Produces({ MediaType.APPLICATION_JSON, "application/ds-json" })
	public Response postERClasses(
			@Context HttpServletRequest request,
			@Context HttpServletResponse response,
			@PathParam("type") String type,
			@QueryParam("$mask") String mask
			) throws Exception
	{	
	    // The JSON body is read here and forwarded together with the CSRF enable flag. $mask has
	    // no default, so it is null when omitted, unlike the GET handler where it becomes empty.
	    return ENOXRestServicesRun.runProceduresClasses(getAuthenticatedContext(request,false),request,response, type, ENOXRestServicesTools.getBodyInput(request), mask, ENOXRestServicesConstants.CSRF.enable);
	}	
}
