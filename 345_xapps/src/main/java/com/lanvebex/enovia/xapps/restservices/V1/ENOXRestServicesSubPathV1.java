/*
 * Serves REST calls on sub-resources addressed as /{parentType}/{parentPid}/{type}. The calls can
 * create, read, list, modify or invoke procedures on those sub-resources, and ENOXRestServicesRun
 * or ENOXRestServicesNav do the actual work. Each endpoint first obtains an authenticated database
 * context from the request. When neither $mask nor $fields is supplied, it derives a default mask
 * from the request corpus and the type. It then hands one mask string to the helper it delegates
 * to. The endpoints keep no state between calls. The extension PATCH is the only endpoint that
 * validates the resource itself before delegating.
 */
package com.lanvebex.enovia.xapps.restservices.V1;

import com.lanvebex.enovia.xapps.exception.ENOXProcedureException;
import com.lanvebex.enovia.xapps.registry.admin.ENOXRegistryConstants;
import com.lanvebex.enovia.xapps.registry.admin.ENOXRestInfraRegistryManager;
import com.lanvebex.enovia.xapps.restservices.implementations.ENOXExceptionTools;
import com.lanvebex.enovia.xapps.restservices.implementations.ENOXRestServicesConstants;
import com.lanvebex.enovia.xapps.restservices.implementations.ENOXRestServicesInfraResourceBundle;
import com.lanvebex.enovia.xapps.restservices.implementations.ENOXRestServicesNav;
import com.lanvebex.enovia.xapps.restservices.implementations.ENOXRestServicesRun;
import com.lanvebex.enovia.xapps.restservices.implementations.ENOXRestServicesTools;
import com.lanvebex.enovia.xapps.xtools.ENOXERKernelTools;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;
import com.lanvebex.platform.restServices.PATCH;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PropertyUtil;

import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

/**
 * The three template segments are shared by every method below, but each method binds only the
 * segments it uses.
 */
@javax.ws.rs.Path("/{parentType}/{parentPid}/{type}")
public class ENOXRestServicesSubPathV1 extends com.lanvebex.platform.restServices.RestService
{
	/**
	 * Creates content of the given type from the JSON body. Only the type segment is bound, so the
	 * parent segments are not passed to the procedure runner.
	 */
	@javax.ws.rs.POST
	@javax.ws.rs.Consumes({MediaType.APPLICATION_JSON, "application/ds-json"})
	@javax.ws.rs.Produces({MediaType.APPLICATION_JSON, "application/ds-json"})
	public Response postERSubPathClasses (
		@javax.ws.rs.core.Context HttpServletRequest request,
		@javax.ws.rs.core.Context HttpServletResponse response,
		@javax.ws.rs.PathParam("type") String type,
	    @javax.ws.rs.DefaultValue("") @javax.ws.rs.QueryParam("$mask") String mask,
	    @javax.ws.rs.DefaultValue("") @javax.ws.rs.QueryParam("$fields") String fields
	) throws Exception 
	{
		matrix.db.Context ctx = getAuthenticatedContext(request, false);
	    
	    // If a caller supplies $fields alone, no default is looked up and mask stays empty. The
	    // combined value then starts with an underscore: mask "" and fields "f" give "_f".
	    if ((ENOXMiscTools.isNullOrEmpty(mask)) && (ENOXMiscTools.isNullOrEmpty(fields))) {
			String corpus = ENOXRestServicesTools.getCorpus(request);
			mask = ENOXRestServicesTools.getDefaultMaskFrom3DBOMType(ctx, corpus, type);
	    }
	    
	    Object body = ENOXRestServicesTools.getBodyInput(request);
	    // The combined descriptor is "mask_fields" when fields is present, otherwise just the
	    // mask. For example, mask "m" with fields "f" gives "m_f", and mask "m" with no fields
	    // gives "m". The CSRF constant makes the runner apply its CSRF handling on this write
	    // path.
	    return ENOXRestServicesRun.runProceduresContent(ctx, request, response,  type, body, ENOXMiscTools.isNullOrEmpty(fields) ? mask : (mask + "_"+ fields), ENOXRestServicesConstants.CSRF.enable);
	}
	
	
	/**
	 * Reads a single sub-resource by pid. The optional $index query value is forwarded unchanged
	 * to the navigation helper.
	 */
	@javax.ws.rs.GET
	@javax.ws.rs.Path("/{pid}")
	@javax.ws.rs.Consumes({MediaType.APPLICATION_JSON, "application/ds-json"})
	@javax.ws.rs.Produces({MediaType.APPLICATION_JSON, "application/ds-json"})
	public Response getResources (
		@javax.ws.rs.core.Context HttpServletRequest request,
		@javax.ws.rs.PathParam("pid") String pid,
		@javax.ws.rs.PathParam("type") String type,
		@javax.ws.rs.DefaultValue("") @javax.ws.rs.QueryParam("$index") String index,
	    @javax.ws.rs.DefaultValue("") @javax.ws.rs.QueryParam("$mask") String mask,
	    @javax.ws.rs.DefaultValue("") @javax.ws.rs.QueryParam("$fields") String fields
	) throws Exception
	{
		matrix.db.Context ctx = getAuthenticatedContext(request, false);
	    
	    if ((ENOXMiscTools.isNullOrEmpty(mask)) && (ENOXMiscTools.isNullOrEmpty(fields))) {
			String corpus = ENOXRestServicesTools.getCorpus(request);
			mask = ENOXRestServicesTools.getDefaultMaskFrom3DBOMType(ctx, corpus, type);
	    }
	    
	    return ENOXRestServicesNav.navResource(ctx, request,  type, pid, index, ENOXMiscTools.isNullOrEmpty(fields) ? mask : (mask + "_"+ fields));
	}

	/**
	 * A PATCH on /{pid} either runs a procedure or sets attributes, depending on the type segment.
	 */
	@PATCH
	@javax.ws.rs.Path("/{pid}")
	@javax.ws.rs.Consumes({MediaType.APPLICATION_JSON, "application/ds-json"})
	@javax.ws.rs.Produces({MediaType.APPLICATION_JSON, "application/ds-json"})
	public Response patchSetAttributes (
		@javax.ws.rs.core.Context HttpServletRequest request,
		@javax.ws.rs.core.Context HttpServletResponse response,
		@javax.ws.rs.PathParam("pid") String pid,
		@javax.ws.rs.PathParam("parentType") String parentType,
		@javax.ws.rs.PathParam("parentPid") String parentPid,
		@javax.ws.rs.PathParam("type") String type,
	    @javax.ws.rs.DefaultValue("") @javax.ws.rs.QueryParam("$mask") String mask,
	    @javax.ws.rs.DefaultValue("") @javax.ws.rs.QueryParam("$fields") String fields
	) throws Exception 
	{
		matrix.db.Context ctx = getAuthenticatedContext(request, false);
	    
	    if ((ENOXMiscTools.isNullOrEmpty(mask)) && (ENOXMiscTools.isNullOrEmpty(fields))) {
			String corpus = ENOXRestServicesTools.getCorpus(request);
			mask = ENOXRestServicesTools.getDefaultMaskFrom3DBOMType(ctx, corpus, type);
	    }
	    	    
		Response resultRes = null;
		// The comparison ignores case, so a type segment of "Invoke" or "INVOKE" also takes the
		// procedure branch.
		if ("invoke".equalsIgnoreCase(type)) 
		{
			Object body = ENOXRestServicesTools.getBodyInput(request);
		    // In this branch the URL reads /{parentType}/{parentPid}/invoke/{pid}. parentPid,
		    // parentType and pid therefore take the same argument positions that ERInvoke fills
		    // with pid, type and procedure.
		    resultRes = ENOXRestServicesRun.runProceduresModify(ctx, request, response, parentPid,parentType, pid, body, ENOXMiscTools.isNullOrEmpty(fields) ? mask : (mask + "_"+ fields), ENOXRestServicesConstants.CSRF.enable);
		}
		else 
		{
		    // For any other type, the request body is applied as attribute values to the object
		    // identified by pid.
		    resultRes = ENOXRestServicesRun.runSetAttributes(ctx, request, response, pid ,type, ENOXRestServicesTools.getBodyInput(request), ENOXMiscTools.isNullOrEmpty(fields) ? mask : (mask+"_"+fields), ENOXRestServicesConstants.CSRF.enable);
		}
		return resultRes;
	}

	/**
	 * Runs the named procedure against the object pid of the given type. The parent segments are
	 * matched by the class path but not used.
	 */
	@PATCH
	@javax.ws.rs.Path("/{pid}/invoke/{procedure}")
	@javax.ws.rs.Consumes({MediaType.APPLICATION_JSON, "application/ds-json"})
	@javax.ws.rs.Produces({MediaType.APPLICATION_JSON, "application/ds-json"})
	public Response ERInvoke (
		@javax.ws.rs.core.Context HttpServletRequest request,
		@javax.ws.rs.core.Context HttpServletResponse response,
		@javax.ws.rs.PathParam("pid") String pid,
		@javax.ws.rs.PathParam("procedure") String procedure,
		@javax.ws.rs.PathParam("type") String type,
	    @javax.ws.rs.DefaultValue("") @javax.ws.rs.QueryParam("$mask") String mask,
	    @javax.ws.rs.DefaultValue("") @javax.ws.rs.QueryParam("$fields") String fields
	) throws Exception 
	{
		matrix.db.Context ctx = getAuthenticatedContext(request, false);
	    
	    if ((ENOXMiscTools.isNullOrEmpty(mask)) && (ENOXMiscTools.isNullOrEmpty(fields))) {
			String corpus = ENOXRestServicesTools.getCorpus(request);
			mask = ENOXRestServicesTools.getDefaultMaskFrom3DBOMType(ctx, corpus, type);
	    }
	    
	    // The body is read here and passed along with the mask descriptor; the procedure runner
	    // builds the response.
	    Response resultRes = ENOXRestServicesRun.runProceduresModify(ctx, request, response, pid, type, procedure,
	    										 ENOXRestServicesTools.getBodyInput(request), ENOXMiscTools.isNullOrEmpty(fields) ? mask : (mask + "_"+ fields), ENOXRestServicesConstants.CSRF.enable);
		return resultRes;
	}

	

	
	/**
	 * A POST to .../getItems comes here. /{pid} has only GET and PATCH, so it cannot take a POST.
	 * No body is read here; the navigation helper receives the whole request.
	 */
	@javax.ws.rs.Path("/getItems")  
	@javax.ws.rs.POST
	@javax.ws.rs.Consumes({MediaType.APPLICATION_JSON, "application/ds-json"})
	@javax.ws.rs.Produces({MediaType.APPLICATION_JSON, "application/ds-json"})
	public Response getItems (
		@javax.ws.rs.core.Context HttpServletRequest request,
		@javax.ws.rs.PathParam("type") String type,
	    @javax.ws.rs.DefaultValue("") @javax.ws.rs.QueryParam("$mask") String mask,
	    @javax.ws.rs.DefaultValue("") @javax.ws.rs.QueryParam("$fields") String fields
	) throws Exception
	{
		matrix.db.Context ctx = getAuthenticatedContext(request, false);
		
	    
	    if ((ENOXMiscTools.isNullOrEmpty(mask)) && (ENOXMiscTools.isNullOrEmpty(fields))) {
			String corpus = ENOXRestServicesTools.getCorpus(request);
			mask = ENOXRestServicesTools.getDefaultMaskFrom3DBOMType(ctx, corpus, type);
	    }
	    
	    return ENOXRestServicesNav.navResources(ctx, request,  type, ENOXMiscTools.isNullOrEmpty(fields) ? mask : (mask + "_"+ fields));
	}	
	
	/**
	 * A GET on the bare class path lists the content of type under the parent object parentPid.
	 */
	@javax.ws.rs.GET
	@javax.ws.rs.Consumes({MediaType.APPLICATION_JSON, "application/ds-json"})
	@javax.ws.rs.Produces({MediaType.APPLICATION_JSON, "application/ds-json"})
	public Response getContentResources (
		@javax.ws.rs.core.Context HttpServletRequest request,
		@javax.ws.rs.PathParam("parentPid") String parentPid,
		@javax.ws.rs.PathParam("type") String type,
	    @javax.ws.rs.DefaultValue("") @javax.ws.rs.QueryParam("$mask") String mask,
	    @javax.ws.rs.DefaultValue("") @javax.ws.rs.QueryParam("$fields") String fields
	) throws Exception 
	{
		matrix.db.Context ctx = getAuthenticatedContext(request, false);
	    
	    if ((ENOXMiscTools.isNullOrEmpty(mask)) && (ENOXMiscTools.isNullOrEmpty(fields))) {
			String corpus = ENOXRestServicesTools.getCorpus(request);
			mask = ENOXRestServicesTools.getDefaultMaskFrom3DBOMType(ctx, corpus, type);
	    }
	    
	    return ENOXRestServicesNav.navContentResource(ctx,request,  type, parentPid, ENOXMiscTools.isNullOrEmpty(fields) ? mask : (mask + "_"+ fields));
	}

	/**
	 * A PATCH without a pid targets the parent object itself. It is allowed only when type is an
	 * extension and that extension is present on parentPid. Otherwise it returns a 400 error
	 * response instead of throwing.
	 */
	@PATCH
	@javax.ws.rs.Consumes({MediaType.APPLICATION_JSON, "application/ds-json"})
	@javax.ws.rs.Produces({MediaType.APPLICATION_JSON, "application/ds-json"})
	public Response patchSetExtensionAttributes (
		@javax.ws.rs.core.Context HttpServletRequest request,
		@javax.ws.rs.core.Context HttpServletResponse response,
		@javax.ws.rs.PathParam("parentPid") String parentPid,
		@javax.ws.rs.PathParam("parentType") String parentType,
		@javax.ws.rs.PathParam("type") String type,
	    @javax.ws.rs.DefaultValue("") @javax.ws.rs.QueryParam("$mask") String mask,
	    @javax.ws.rs.DefaultValue("") @javax.ws.rs.QueryParam("$fields") String fields
	) throws Exception 
	{
		matrix.db.Context ctx = getAuthenticatedContext(request, false);
	    
	    if ((ENOXMiscTools.isNullOrEmpty(mask)) && (ENOXMiscTools.isNullOrEmpty(fields))) {
			String corpus = ENOXRestServicesTools.getCorpus(request);
			mask = ENOXRestServicesTools.getDefaultMaskFrom3DBOMType(ctx, corpus, type);
	    }
	    
	    // Check if the 3DBOM resource is an extension
	    Response resultRes = null;
	    boolean is3DBOMAnExtension = ENOXERKernelTools.is3DBOMAnExtension(ctx, type);
	    
	    // 3Dbom type is not an extension so report the error
	    if (!is3DBOMAnExtension) {
	        // The exception is thrown and caught at once, so this error goes through the same
	        // errorResponseForENOXException conversion as the failures in the other branch. The
	        // message is the type name followed by translated text.
	        try {
		    	ResourceBundle rb = ENOXRestServicesInfraResourceBundle.getENOXRestServicesInfraTranslationBundle(ctx);

		    	String message = type + " " + rb.getString("ENOXRestServicesInfra.3DBOMType.PatchWithIDOnly");

		    	throw new ENOXProcedureException(javax.servlet.http.HttpServletResponse.SC_BAD_REQUEST, message );
	    	} catch (ENOXProcedureException e) {
		    	e.printStackTrace();
		    	resultRes =  ENOXExceptionTools.errorResponseForENOXException(ctx, e);
	    	} 	
	    }
	    else {
	        // 3DBOM type is an extension so let's process
            try {       
	           	// Authorization for the modify option runs before any lookup. A failure raised as
	           	// ENOXProcedureException becomes an error response; any other exception propagates
	           	// out of the method.
	           	ENOXRestServicesTools.authorizeOption(ctx, request, type, ENOXRegistryConstants.AUTHORIZE_OPTION.modify);
			    
	    	   	// The registry may map the 3DBOM type to a different ER resource name. If it
	    	   	// returns null or empty, the type name itself is used.
	    	   	String erResource = ENOXRestInfraRegistryManager.getInfraManager().getERResourceFrom3DBOMResource(ctx, type);
	    	   	if (ENOXMiscTools.isNullOrEmpty(erResource)) {
	    	   		erResource = type;
	    	   	}
	    	   	// interface name is stored in a schema property
	    	   	if (erResource.indexOf("interface_")>-1) 
	    	   		erResource = PropertyUtil.getSchemaProperty(ctx, erResource);
	    	   	
	           	// Make sure the extension is present on the parent object
	    	  String result = MqlUtil.mqlCommand(ctx, "print bus $1 select $2 dump $3",
	    										  new String[] {parentPid, "interface[" +  erResource + "]", "|"});
	          	// The mql query prints the interface[...] selectable for parentPid. Only a literal
	          	// "false" in any letter case rejects the request. An empty result or any other
	          	// value, such as "TRUE", falls through to the attribute update. The update passes
	          	// parentPid, parentType and type, so attributes are set through the parent object.
	          	if (!ENOXMiscTools.isNullOrEmpty(result) &&  "false".equalsIgnoreCase(result)) {
	           	     // the extension is not present on the type, error
	    	   	     ResourceBundle rb = ENOXRestServicesInfraResourceBundle.getENOXRestServicesInfraTranslationBundle(ctx);
	           	     // No separator is added before parentType, so it is appended directly after
	           	     // the translated text.
	           	     String message = type + " " + rb.getString("ENOXRestServicesInfra.3DBOMType.Extension.NotPresent")+ parentType;
			    	 throw new ENOXProcedureException(javax.servlet.http.HttpServletResponse.SC_BAD_REQUEST, message);
	           	}
	           	// extension is present, attempt the modification 		
	           	resultRes = ENOXRestServicesRun.runSetAttributes(ctx, request, response, parentPid, parentType, type, ENOXRestServicesTools.getBodyInput(request), (ENOXMiscTools.isNullOrEmpty(fields) ? mask : (mask+"_"+fields)), ENOXRestServicesConstants.CSRF.enable);			
            } catch (ENOXProcedureException e) {
		    	// Both branches fill resultRes either with the runner's response or with the error
		    	// response built from the caught exception.
		    	e.printStackTrace();
		    	resultRes =  ENOXExceptionTools.errorResponseForENOXException(ctx, e);
            }
	    }
		    	    
		return resultRes;
	}
	
}
