/*
 * Invokes a named procedure over POST. Two handlers share one path, and JAX-RS chooses between
 * them by the request Content-Type. Both obtain an authenticated context and call the same run
 * method, differing only in how the request input is read.
 */
package com.lanvebex.enovia.xapps.restservices.V0;

import com.lanvebex.enovia.xapps.restservices.implementations.ENOXRestServicesConstants;
import com.lanvebex.enovia.xapps.restservices.implementations.ENOXRestServicesRun;
import com.lanvebex.enovia.xapps.restservices.implementations.ENOXRestServicesTools;
import com.lanvebex.platform.restServices.RestService;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.ws.rs.Consumes;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

//Main entry point for the API
@Path( "/invoke/{procedure}" )
public class ENOXRestServicesInvoke extends RestService {
	//Invoke Cobot Procedure
	@POST
	@Consumes({ MediaType.APPLICATION_JSON, "application/ds-json" })
	@Produces({ MediaType.APPLICATION_JSON, "application/ds-json" })
	public Response ERInvoke(
			@Context HttpServletRequest request,
			@Context HttpServletResponse response,
			@PathParam("procedure") String procedure,
			@QueryParam("$mask") String mask			
			) throws Exception
	{	
	    // Chosen for JSON requests. The raw body is read with getBodyInput and passed along with
	    // the CSRF enable flag. An omitted $mask arrives as null, since it has no default.
	    return ENOXRestServicesRun.runProceduresCobot(getAuthenticatedContext(request,false),request,response, procedure, ENOXRestServicesTools.getBodyInput(request), mask, ENOXRestServicesConstants.CSRF.enable);
	}
	//Invoke Procedure using Form Data
	@POST
	@Consumes({ MediaType.MULTIPART_FORM_DATA,MediaType.APPLICATION_FORM_URLENCODED })
	@Produces({ MediaType.APPLICATION_JSON, "application/ds-json" })
	public Response ERInvokeForFormData(
			@Context HttpServletRequest request,
			@Context HttpServletResponse response,
			@PathParam("procedure") String procedure,
			@QueryParam("$mask") String mask			
			) throws Exception
	{	
	    // Chosen for multipart or URL-encoded requests. Input comes from getFormData instead, and
	    // every other argument matches the JSON variant, so both paths reach the run method
	    // identically apart from the input.
	    return ENOXRestServicesRun.runProceduresCobot(getAuthenticatedContext(request,false),request,response, procedure,ENOXRestServicesTools.getFormData(request), mask, ENOXRestServicesConstants.CSRF.enable);
	}
}
