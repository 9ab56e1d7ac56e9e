/*
 * Addresses single instances of a type by pid. GET reads one, PATCH either sets its attributes or
 * runs a named procedure on it, and POST /getItems reads several. Each handler authenticates
 * first, then asks for a default mask from the request corpus and type when neither $mask nor
 * $fields is supplied. Reads go through ENOXRestServicesNav and changes through
 * ENOXRestServicesRun. Only the two PATCH handlers read the body with getBodyInput, while getItems
 * passes just the request.
 */
package com.lanvebex.enovia.xapps.restservices.V1;

import com.lanvebex.enovia.xapps.restservices.implementations.ENOXRestServicesConstants;
import com.lanvebex.enovia.xapps.restservices.implementations.ENOXRestServicesNav;
import com.lanvebex.enovia.xapps.restservices.implementations.ENOXRestServicesRun;
import com.lanvebex.enovia.xapps.restservices.implementations.ENOXRestServicesTools;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;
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
import javax.ws.rs.core.Response;

@Path("/{type}")
public class ENOXRestServicesResourcesV1 extends RestService {
	
	/**
	 * Resolves to /{type}/{pid}. The pid is bound to the parameter Id and the type to className.
	 */
	@GET
	@Path("/{pid}")
	@Consumes({"application/json","application/ds-json"})
	@Produces({"application/json","application/ds-json"})
	public Response getResources(@Context HttpServletRequest request, @PathParam("pid") String Id, @PathParam("type") String className, @DefaultValue("") @QueryParam("$index") String index, @DefaultValue("") @QueryParam("$mask") String mask, @DefaultValue("") @QueryParam("$fields") String fields) throws Exception {
		// The order is authenticate, resolve the mask, then navigate. The default mask needs the
		// authenticated context.
		matrix.db.Context context = getAuthenticatedContext(request, false);
		
		if(ENOXMiscTools.isNullOrEmpty(mask) && ENOXMiscTools.isNullOrEmpty(fields))
		{
			String mask3dExp = ENOXRestServicesTools.getCorpus(request);
			mask = ENOXRestServicesTools.getDefaultMaskFrom3DBOMType(context,mask3dExp, className);
		}
		
		// The forwarded mask follows the same rule as in the other handlers: "m1" with fields "f1"
		// becomes "m1_f1".
		return ENOXRestServicesNav.navResource(context, request,className,Id,index,ENOXMiscTools.isNullOrEmpty(fields)?mask:mask+"_"+fields);
		
	}
	
	/**
	 * PATCH comes from the platform's own restServices package rather than javax.ws.rs.
	 */
	@PATCH
	@Path("/{pid}")
	@Consumes({"application/json","application/ds-json"})
	@Produces({"application/json","application/ds-json"})
	public Response patchSetAttributes(@Context HttpServletRequest request, @Context HttpServletResponse response,  @PathParam("pid") String Id, @PathParam("type") String className,@DefaultValue("") @QueryParam("$mask") String mask,@DefaultValue("") @QueryParam("$fields") String fields) throws Exception 
	{
		matrix.db.Context context = getAuthenticatedContext(request, false);
		
		if(ENOXMiscTools.isNullOrEmpty(mask) && ENOXMiscTools.isNullOrEmpty(fields))
		{
			String mask3dExp = ENOXRestServicesTools.getCorpus(request);
			mask = ENOXRestServicesTools.getDefaultMaskFrom3DBOMType(context,mask3dExp, className);
		}
		
		// Id and className come from the path and the attribute values from the body. CSRF.enable
		// lets the runner apply its CSRF handling.
		return ENOXRestServicesRun.runSetAttributes(context, request, response, Id, className, ENOXRestServicesTools.getBodyInput(request),  ENOXMiscTools.isNullOrEmpty(fields)?mask:mask+"_"+fields,ENOXRestServicesConstants.CSRF.enable);
	}
	
	/**
	 * Resolves to /{type}/{pid}/invoke/{procedure}. The procedure runs against one existing
	 * instance, not the type-level invoke resource.
	 */
	@PATCH
	@Path("/{pid}/invoke/{procedure}")
	@Consumes({"application/json","application/ds-json"})
	@Produces({"application/json","application/ds-json"})
	public Response ERModify(@Context HttpServletRequest request, @Context HttpServletResponse response,  @PathParam("pid") String Id, @PathParam("procedure") String procedure, @PathParam("type") String className,  @DefaultValue("") @QueryParam("$mask") String mask, @DefaultValue("") @QueryParam("$fields") String fields) throws Exception {
		matrix.db.Context context = getAuthenticatedContext(request, false);
		
		if(ENOXMiscTools.isNullOrEmpty(mask) && ENOXMiscTools.isNullOrEmpty(fields))
		{
			String mask3dExp = ENOXRestServicesTools.getCorpus(request);
			mask = ENOXRestServicesTools.getDefaultMaskFrom3DBOMType(context,mask3dExp, className);
		}
		
		return ENOXRestServicesRun.runProceduresModify(context, request, response, Id,className,procedure,ENOXRestServicesTools.getBodyInput(request),ENOXMiscTools.isNullOrEmpty(fields)?mask:mask+"_"+fields,ENOXRestServicesConstants.CSRF.enable);
	}
	
	/**
	 * The literal segment getItems only matches POST here. A GET to /{type}/getItems is routed to
	 * getResources with "getItems" as the pid.
	 */
	@Path("/getItems")
	@POST
	@Consumes({"application/json","application/ds-json"})
	@Produces({"application/json","application/ds-json"})
	public Response getItems(@Context HttpServletRequest request,  @PathParam("type") String className, @DefaultValue("") @QueryParam("$mask") String mask,  @DefaultValue("") @QueryParam("$fields") String fields) throws Exception {
		matrix.db.Context context = getAuthenticatedContext(request, false);
		
		if(ENOXMiscTools.isNullOrEmpty(mask) && ENOXMiscTools.isNullOrEmpty(fields))
		{
			String mask3dExp = ENOXRestServicesTools.getCorpus(request);
			mask = ENOXRestServicesTools.getDefaultMaskFrom3DBOMType(context,mask3dExp, className);
		}
		
		// navResources receives the whole request, so whatever selects the items is read from the
		// request inside that call.
		return ENOXRestServicesNav.navResources(context, request, className, ENOXMiscTools.isNullOrEmpty(fields)?mask:mask+"_"+fields);
	}

}
