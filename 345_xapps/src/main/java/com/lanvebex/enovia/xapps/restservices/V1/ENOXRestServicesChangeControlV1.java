/*
 * Exposes change control for one object addressed by type and pid: POST activates it, GET reads
 * its status and DELETE deactivates it. Each handler gets an authenticated context and runs the
 * registry's change-control check for the type. It then makes the factory call inside an anonymous
 * ENOXTransaction, whose onExecute builds the JSON Response. An ENOXProcedureException is turned
 * into an error response by ENOXExceptionTools, while any other exception leaves the handler
 * through its throws clause.
 */
package com.lanvebex.enovia.xapps.restservices.V1;

import com.lanvebex.enovia.changeaction.factory.ChangeActionFactory;
import com.lanvebex.enovia.xapps.exception.ENOXProcedureException;
import com.lanvebex.enovia.xapps.registry.admin.ENOXRestInfraRegistryManager;
import com.lanvebex.enovia.xapps.restservices.implementations.ENOXExceptionTools;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;
import com.lanvebex.enovia.xapps.xtools.ENOXTransaction;
import com.lanvebex.platform.restServices.RestService;
import com.calnera.apps.domain.util.ENOCsrfGuard;

import java.util.ArrayList;

import javax.json.Json;
import javax.json.JsonObjectBuilder;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.Response;

/**
 * Both path parameters come from this class-level path, so the three handlers are told apart only
 * by HTTP verb: POST activates, GET reads and DELETE deactivates.
 */
@Path("/{type}/{pid}/dslc:changeControl")
public class ENOXRestServicesChangeControlV1 extends RestService {


	@POST
	@Consumes({"application/json","application/ds-json"})
	@Produces({"application/json","application/ds-json"})
	public Response activateChangeControl(@Context HttpServletRequest request,@Context HttpServletResponse response,@PathParam("pid") String pid,@PathParam("type") String type) throws Exception 
	{
		// The anonymous ENOXTransaction below captures context and pid, so neither may be
		// reassigned in this method; Java needs captured locals to be effectively final.
		matrix.db.Context context = getAuthenticatedContext(request, false) ;
		Response retResponse;
		try {
			//check that the type supports change control
			ENOXRestInfraRegistryManager.getInfraManager().checkChangeControl(context, type);

			// The CSRF check comes after the type check and before the transaction. If either
			// check throws, activateChangeControl is never reached.
			ENOCsrfGuard.validateRequest(context, request.getSession(), request, response);

			// execute(context, Response.class) hands back what onExecute returned, and that value
			// is cast to Response here.
			retResponse = (Response) new ENOXTransaction(true){
				public Object onExecute() throws Exception 
				{
					Response ret = null;
					ChangeActionFactory.CreateDSLCChangeActionFactory().activateChangeControl(context,pid);
					ret = Response.ok(ENOXMiscTools.getStandardResponseSuccess("Change Control Activated").getJSONObjectString()).build();
					return ret;
				}
			}.execute(context, Response.class);
		}catch (ENOXProcedureException e) {
			e.printStackTrace();
			// Only ENOXProcedureException is mapped to an error response. Any other exception
			// propagates out of the handler.
			retResponse = ENOXExceptionTools.errorResponseForENOXException(context, e);
		}
		return retResponse;
	}

	@GET
	@Consumes({"application/json","application/ds-json"})
	@Produces({"application/json","application/ds-json"})
	public Response getChangeControlFromPid(@Context HttpServletRequest request,@PathParam("pid") String pid,@PathParam("type") String type) throws Exception 
	{
		matrix.db.Context context = getAuthenticatedContext(request, false) ;
		Response retResponse;
		try {
			//check that the type supports change control
			ENOXRestInfraRegistryManager.getInfraManager().checkChangeControl(context, type);
			// The status lookup takes a list, so the single pid is wrapped in a one-element list.
			// The list is created here and filled inside onExecute, so it stays effectively final
			// for the capture.
			ArrayList<String>PidList = new ArrayList<String>();

			retResponse = (Response) new ENOXTransaction(true){
				public Object onExecute() throws Exception 
				{
					Response ret = null;
					JsonObjectBuilder jsonOut = Json.createObjectBuilder();
					PidList.add(pid);

					// The lookup result is indexed by pid, and get(pid) picks this object's entry.
					// Its toString() becomes the value of the "Change Control Status" key in the
					// JSON body.
					jsonOut.add("Change Control Status",(ChangeActionFactory.CreateDSLCChangeActionFactory().getChangeControlFromPidList(context,PidList).get(pid)).toString());

					ret = Response.ok(jsonOut.build().toString()).build();
					return ret;
				}
			}.execute(context, Response.class);
		}catch (ENOXProcedureException e) {
			e.printStackTrace();
			retResponse = ENOXExceptionTools.errorResponseForENOXException(context, e);
		}
		return retResponse;
	}

	/**
	 * Mirrors activateChangeControl step for step: type check, CSRF check, then the factory call
	 * inside a transaction. Only the factory method and the success message differ.
	 */
	@DELETE
	@Consumes({"application/json","application/ds-json"})
	@Produces({"application/json","application/ds-json"})
	public Response deactivateChangeControl(@Context HttpServletRequest request,@Context HttpServletResponse response,@PathParam("pid") String pid,@PathParam("type") String type) throws Exception 
	{
		matrix.db.Context context = getAuthenticatedContext(request, false) ;
		Response retResponse;
		try {
			//check that the type supports change control
			ENOXRestInfraRegistryManager.getInfraManager().checkChangeControl(context, type);
			ENOCsrfGuard.validateRequest(context, request.getSession(), request, response);
			retResponse = (Response) new ENOXTransaction(true){
				public Object onExecute() throws Exception 
				{
					Response ret = null;
					ChangeActionFactory.CreateDSLCChangeActionFactory().deactivateChangeControl(context,pid);
					ret = Response.ok(ENOXMiscTools.getStandardResponseSuccess("Change Control Deactivated").getJSONObjectString()).build();
					return ret;
				}
			}.execute(context, Response.class);
		}catch (ENOXProcedureException e) {
			e.printStackTrace();
			retResponse = ENOXExceptionTools.errorResponseForENOXException(context, e);
		}
		return retResponse;
	}

}
