/*
 * Runs a modify procedure on one resource, addressed by corpus, type and pid, via PATCH. Two
 * handlers share the path and are selected by Content-Type. Both authenticate first, then pass
 * pid, type, procedure and the request input to the same run method.
 */
package com.lanvebex.enovia.xapps.restservices.V0;

import com.lanvebex.enovia.xapps.restservices.implementations.ENOXRestServicesConstants;
import com.lanvebex.enovia.xapps.restservices.implementations.ENOXRestServicesRun;
import com.lanvebex.enovia.xapps.restservices.implementations.ENOXRestServicesTools;
import com.lanvebex.platform.restServices.PATCH;
import com.lanvebex.platform.restServices.RestService;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.ws.rs.Consumes;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

//Special APIs to invoke modify procedures on a resource
@Path( "/{corpus}/{type}/{pid}/invoke/{procedure}" )
public class ENOXRestServicesModify extends RestService {
	//Invoke Modify procedure
	@PATCH
	@Consumes({ MediaType.APPLICATION_JSON, "application/ds-json" })
	@Produces({ MediaType.APPLICATION_JSON, "application/ds-json" })
	public Response ERModify(
			@Context HttpServletRequest request,
			@Context HttpServletResponse response,
			@PathParam("corpus") String corpus,			
			@PathParam("type") String type,
			@PathParam("pid") String pid,
			@PathParam("procedure") String procedure,
			@QueryParam("$mask") String mask			
			) throws Exception
	{		
	    // Arguments reach the run method as pid, type, procedure, then the JSON body, mask and
	    // CSRF flag. This order differs from the method's parameter list, so keep it aligned with
	    // the run method's signature when editing.
	    return ENOXRestServicesRun.runProceduresModify(getAuthenticatedContext(request,false),request,response, pid, type, procedure, ENOXRestServicesTools.getBodyInput(request), mask, ENOXRestServicesConstants.CSRF.enable);
	}
	//Invoke Modify procedure using Form Data
	@PATCH
	@Consumes({ MediaType.MULTIPART_FORM_DATA,MediaType.APPLICATION_FORM_URLENCODED })
	@Produces({ MediaType.APPLICATION_JSON, "application/ds-json" })
	public Response ERModifyForFormData(
			@Context HttpServletRequest request,
			@Context HttpServletResponse response,
			@PathParam("procedure") String procedure,
			@PathParam("type") String type,
			@PathParam("pid") String pid,
			@QueryParam("$mask") String mask			
			) throws Exception
	{	
	    // Form-data variant. Its parameters are declared in a different order than the JSON
	    // handler's, but the call passes the same pid, type, procedure sequence, so reordering
	    // parameters here changes nothing. Input comes from getFormData.
	    return ENOXRestServicesRun.runProceduresModify(getAuthenticatedContext(request,false),request,response, pid, type, procedure,ENOXRestServicesTools.getFormData(request), mask, ENOXRestServicesConstants.CSRF.enable);
	}
}
