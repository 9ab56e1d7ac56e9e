/*
 * Serves a type as a collection. GET lists its instances with skip, top, orderby and index
 * options, and POST passes the request body to a procedure runner for the type. When neither $mask
 * nor $fields is given, both handlers derive a default mask from the request corpus and the type.
 * The mask passed on is the mask alone when fields is empty, otherwise mask and fields joined by
 * an underscore.
 */
package com.lanvebex.enovia.xapps.restservices.V1;

import com.lanvebex.enovia.xapps.restservices.implementations.ENOXRestServicesConstants;
import com.lanvebex.enovia.xapps.restservices.implementations.ENOXRestServicesNav;
import com.lanvebex.enovia.xapps.restservices.implementations.ENOXRestServicesRun;
import com.lanvebex.enovia.xapps.restservices.implementations.ENOXRestServicesTools;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;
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

@Path( "/{type}" )
public class ENOXRestServicesClassesV1  extends RestService 
{
	
	/**
	 * Query options missing from the request take the annotation defaults: 0 for $skip and $top,
	 * and empty strings for the rest. navClasses decides what a 0 means.
	 */
	@GET
	@Consumes({"application/json","application/ds-json"})
	@Produces({"application/json","application/ds-json"})
	public Response getERClasses(@Context HttpServletRequest request,@PathParam("type") String className,@DefaultValue("0") @QueryParam("$skip") int skip,@DefaultValue("0") @QueryParam("$top") int top,
			@DefaultValue("") @QueryParam("$orderby") String orderby,@DefaultValue("") @QueryParam("$index") String index,
			@DefaultValue("") @QueryParam("$mask") String mask,@DefaultValue("") @QueryParam("$fields") String fields) throws Exception 
	{
		matrix.db.Context context = getAuthenticatedContext(request, false) ;
		// The default mask is used only when both mask and fields are null or empty. If only
		// $fields is given, mask stays empty and the value passed on becomes "_" followed by the
		// fields.
		if(ENOXMiscTools.isNullOrEmpty(mask) && ENOXMiscTools.isNullOrEmpty(fields))
		{
			String mask3dExp = ENOXRestServicesTools.getCorpus(request);
			mask = ENOXRestServicesTools.getDefaultMaskFrom3DBOMType(context,mask3dExp, className);
		}
		
		// Example: mask "m1" with fields "f1" gives "m1_f1", and mask "m1" with empty fields gives
		// "m1".
		return ENOXRestServicesNav.navClasses(context, request,className,skip,top,orderby,index,ENOXMiscTools.isNullOrEmpty(fields)?mask:mask+"_"+fields);
	}
	
	/**
	 * The full path is /{type}/search, so a POST whose last segment is search lands here rather
	 * than in postERClasses. It returns null for any input, which JAX-RS sends as a 204 response
	 * with no body.
	 */
	@Path("/search")
	@POST
	@Consumes({"application/json","application/ds-json"})
	@Produces({"application/json","application/ds-json"})
	public Response postERClassesSearch(@Context HttpServletRequest request, @Context HttpServletResponse response,@DefaultValue("") @QueryParam("$mask") String mask,@DefaultValue("") @QueryParam("$fields") String fields) throws Exception 
	{
		//search is not implemented
		return null;
	}
	
	@POST
	@Consumes({"application/json","application/ds-json"})
	@Produces({"application/json","application/ds-json"})
	public Response postERClasses(@Context HttpServletRequest request, @Context HttpServletResponse response, @PathParam("type") String className,@DefaultValue("") @QueryParam("$mask") String mask,@DefaultValue("") @QueryParam("$fields") String fields) throws Exception 
	{
		matrix.db.Context context = getAuthenticatedContext(request, false);
		
		if(ENOXMiscTools.isNullOrEmpty(mask) && ENOXMiscTools.isNullOrEmpty(fields))
		{
			String mask3dExp = ENOXRestServicesTools.getCorpus(request);
			mask = ENOXRestServicesTools.getDefaultMaskFrom3DBOMType(context,mask3dExp, className);
		}
		
		// The body is read from the request by getBodyInput. CSRF.enable is passed to the runner,
		// which applies the CSRF handling itself instead of this handler calling the guard.
		return ENOXRestServicesRun.runProceduresClasses(context, request, response,className,ENOXRestServicesTools.getBodyInput(request),ENOXMiscTools.isNullOrEmpty(fields)?mask:mask+"_"+fields,ENOXRestServicesConstants.CSRF.enable);
	}
}
