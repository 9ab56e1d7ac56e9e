/*
 * Runs a procedure named in the path. The entry point is chosen by request content type: JSON
 * bodies are read by getBodyInput, and multipart or form-encoded requests by getFormData. Both
 * then pass the same arguments to runProceduresCobot.
 */
package com.lanvebex.enovia.xapps.restservices.V1;

import com.lanvebex.enovia.xapps.restservices.implementations.ENOXRestServicesConstants;
import com.lanvebex.enovia.xapps.restservices.implementations.ENOXRestServicesRun;
import com.lanvebex.enovia.xapps.restservices.implementations.ENOXRestServicesTools;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;
import com.lanvebex.platform.restServices.RestService;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.ws.rs.Consumes;
import javax.ws.rs.DefaultValue;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.Response;

@Path("/invoke/{procedure}")
public class ENOXRestServicesInvokeV1 extends RestService {

    /**
     * No default mask is derived here. With both $mask and $fields empty, the mask passed on is an
     * empty string.
     */
    @POST
    @Consumes({"application/json", "application/ds-json"})
    @Produces({"application/json", "application/ds-json"})
    public Response ERInvoke(@Context HttpServletRequest request, @Context HttpServletResponse response, @PathParam("procedure") String procedure, @DefaultValue("") @QueryParam("$mask") String mask, @DefaultValue("") @QueryParam("$fields") String fields) throws Exception {    	
        matrix.db.Context context = getAuthenticatedContext(request, false);
        return ENOXRestServicesRun.runProceduresCobot(context, request, response, procedure, ENOXRestServicesTools.getBodyInput(request), ENOXMiscTools.isNullOrEmpty(fields) ? mask : mask + "_" + fields, ENOXRestServicesConstants.CSRF.enable);
    }

    /**
     * Has the same path and verb as ERInvoke, and JAX-RS picks between them by the request's
     * Content-Type. Only how the input is read differs.
     */
    @POST
    @Consumes({"multipart/form-data", "application/x-www-form-urlencoded"})
    @Produces({"application/json", "application/ds-json"})
    public Response ERInvokeForFormData(@Context HttpServletRequest request, @Context HttpServletResponse response, @PathParam("procedure") String procedure, @DefaultValue("") @QueryParam("$mask") String mask, @DefaultValue("") @QueryParam("$fields") String fields) throws Exception {
        matrix.db.Context context = getAuthenticatedContext(request, false);
        return ENOXRestServicesRun.runProceduresCobot(context, request, response, procedure, ENOXRestServicesTools.getFormData(request),ENOXMiscTools.isNullOrEmpty(fields) ? mask : mask + "_" + fields,ENOXRestServicesConstants.CSRF.enable);
    }
}
