package com.lanvebex.enovia.dssourcing.requesttemplate;

import com.lanvebex.dssourcing.common.util.UIUtil;
import com.lanvebex.dssourcing.common.util.XSourcingResourceBundle;
import com.lanvebex.dssourcing.services.context.ENOXSourcingAppContext;
import com.lanvebex.dssourcing.services.helper.APIHelper;
import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.service.ServiceResource;
import com.lanvebex.enovia.openapi.documentation.annotation.ApiClassInfo;
import com.lanvebex.enovia.openapi.documentation.annotation.ApiMethodInfo;
import com.lanvebex.platform.restServices.ModelerBase;
import com.lanvebex.platform.restServices.PATCH;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.ws.rs.ApplicationPath;
import jakarta.ws.rs.DELETE;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.Response;
import jakarta.ws.rs.core.UriInfo;

/**
 * Modeler class for Sourcing Request Template management
 */
@ApiClassInfo(title = "Requests Template REST Services", 
				schema = "dssourcing.sourcingrequesttemplates", 
				version = "1.0.0", 
				description = "REST Services for managing the Request Templates.")
@ApplicationPath("/resources/v1/modeler/dssourcing/sourcingrequesttemplates")
@Path("/")
public class RequestTemplateModeler extends ModelerBase{

	/**
	 * Lists the classes exposed by this REST service
	 * @return the class list
	 */
	public Class<?>[] getServices() {
		Class<?>[] arrayClasses = new Class<?>[1]; //List of all classes which are accessed by the REST web service.
		
		// Only this class is registered, so any new modeler class must be added here and the array
		// size raised to match.
		arrayClasses[0] = RequestTemplateModeler.class;
		return arrayClasses;
	}
	
	/**
	 * Get the Request Template
	 * 
	 * @param request to get the header information
	 * @param info to get the additional datas
	 * @return the Response
	 * @throws FoundationException
	 */
	@GET
    @Path("")
    @Produces("application/json")
	@ApiMethodInfo(summary = "Get all the Requests Templates.", schema="dssourcing.sourcingrequesttemplates",exposition = ApiMethodInfo.Visibility.Internal)
	public static Response getRequestTemplates(@Context HttpServletRequest request, @Context UriInfo info) throws FoundationException {
    	
		// The path relative to the application path is appended to E6W_Service. For example, "abc"
		// becomes "dssourcing.sourcingrequesttemplates/abc".
		String path = info.getPath();
		
        // When "$odt_context" is set on the request, the cloud check is skipped, so no
        // authenticated context is built for that request.
        if(null == request.getAttribute("$odt_context")) {
    		// Both branches of this check make the same call, so the cloud result does not change
    		// what is returned. The authenticated context is still built before that call.
    		if(UIUtil.isCloud(new ENOXSourcingAppContext().getAuthenticatedContext(request))) {
    			return ServiceResource.processServiceRequest(request, (new StringBuilder(E6W_Service)).append(path).toString(), null, null, true);
    		}
    		else {
    			return ServiceResource.processServiceRequest(request, (new StringBuilder(E6W_Service)).append(path).toString(), null, null, true);
    		}
        }
        else {
    		return ServiceResource.processServiceRequest(request, (new StringBuilder(E6W_Service)).append(path).toString(), null, null, true);
        }
	}

	/**
	 * Get the Request Template infos
	 * 
	 * @param request to get the header information
	 * @param info to get the additional datas
	 * @return the Response
	 * @throws FoundationException
	 */
	@GET
    @Path("{id}")
    @Produces("application/json")
	@ApiMethodInfo(summary = "Get specific Request Templates details.", schema="dssourcing.sourcingrequesttemplates",exposition = ApiMethodInfo.Visibility.Internal)
	public static Response getRequestTemplate(@Context HttpServletRequest request, @Context UriInfo info) throws FoundationException {
    	
		String path = info.getPath();

        if(null == request.getAttribute("$odt_context")) {
    		if(UIUtil.isCloud(new ENOXSourcingAppContext().getAuthenticatedContext(request))) {
    			return ServiceResource.processServiceRequest(request, (new StringBuilder(E6W_Service)).append(path).toString(), null, null, true);
    		}
    		else {
    			return ServiceResource.processServiceRequest(request, (new StringBuilder(E6W_Service)).append(path).toString(), null, null, true);
    		}
        }
        else {
    		return ServiceResource.processServiceRequest(request, (new StringBuilder(E6W_Service)).append(path).toString(), null, null, true);
        }
	}

	/**
	 * Update the Request Template infos
	 * 
	 * @param request to get the header information
	 * @param info to get the additional datas
	 * @param datas the datas of the RequestTemplate
	 * @return the Response
	 * @throws FoundationException
	 */
	@PATCH
	@Path("{id}")
	@Produces("application/json")
	@ApiMethodInfo(summary = "Modify the Requests Templates.", schema="dssourcing.sourcingrequesttemplates", schemaBody = "dssourcing:requesttemplates",
			exposition = ApiMethodInfo.Visibility.Internal)
	public static Response modifyRequestTemplate(@Context HttpServletRequest request, @Context UriInfo info, String datas) throws FoundationException {

		String path = info.getPath();
		
        if(null == request.getAttribute("$odt_context")) {
    		if(UIUtil.isCloud(new ENOXSourcingAppContext().getAuthenticatedContext(request))) {
    			// Only the cloud path without an "$odt_context" attribute goes through APIHelper
    			// with the request_template license setting. The on-premise and "$odt_context"
    			// paths call ServiceResource directly with no license argument.
    			return APIHelper.processServiceRequest(request, (new StringBuilder(E6W_Service)).append(path).toString(), null, datas, XSourcingResourceBundle.getSetting("emxXSourcing.license.config.request_template"), true);
    		}
    		else {
    			return ServiceResource.processServiceRequest(request, (new StringBuilder(E6W_Service)).append(path).toString(), null, datas, true);
    		}
        }
        else {
    		return ServiceResource.processServiceRequest(request, (new StringBuilder(E6W_Service)).append(path).toString(), null, datas, true);
        }
	}
	
	/**
	 * Create a Request Template
	 * 
	 * @param request to get the header information
	 * @param info to get the additional datas
	 * @param datas
	 * @return the Response
	 * @throws FoundationException
	 */
	@POST
    @Path("")
    @Produces("application/json")
	@ApiMethodInfo(summary = "Create Requests Templates.", schema="dssourcing.sourcingrequesttemplates", schemaBody = "dssourcing:requesttemplates",
		exposition = ApiMethodInfo.Visibility.Internal)
	public static Response createRequestTemplate(@Context HttpServletRequest request, @Context UriInfo info, String datas) throws FoundationException {
    	
		String path = info.getPath();
		
		// Creation always passes the request_template license setting, whatever the deployment or
		// "$odt_context" state.
		return APIHelper.processServiceRequest(request, (new StringBuilder(E6W_Service)).append(path).toString(), null, datas, XSourcingResourceBundle.getSetting("emxXSourcing.license.config.request_template"), true);
	}

	/**
	 * Delete the Request Template
	 */
	@DELETE
    @Path("{id}")
    @Produces("application/json")
	@ApiMethodInfo(summary = "Delete specific Request Templates details.", schema="dssourcing.sourcingrequesttemplates",exposition = ApiMethodInfo.Visibility.Internal)
	public static Response deleteRequestTemplate(@Context HttpServletRequest request, @Context UriInfo info, String datas) throws FoundationException {
    	
		String path = info.getPath();

		// The body is forwarded as given, so the delete can carry a payload as well as the id in
		// the path.
		Response response = APIHelper.processServiceRequest(request, (new StringBuilder(E6W_Service)).append(path).toString(), null, datas,XSourcingResourceBundle.getSetting("emxXSourcing.license.config.request_template"), true);
		
		// Any status above 201 is treated as a failure and handed to modifyErrorMessage with the
		// "requestTemplateDelete" key. A 202 or 204 from the delete would therefore also be
		// rewritten, so changing this threshold changes which delete outcomes reach the caller
		// untouched.
		if(response.getStatus() > 201) {
			response =  APIHelper.modifyErrorMessage(request, response, "requestTemplateDelete");
		}
		
		return response;
	}

	/**
	 * Delete the Request Template
	 */
	@DELETE
    @Produces("application/json")
	@ApiMethodInfo(summary = "Delete specific Request Templates details.", schema="dssourcing.sourcingrequesttemplates",exposition = ApiMethodInfo.Visibility.Internal)
	public static Response deleteRequestTemplates(@Context HttpServletRequest request, @Context UriInfo info, String datas) throws FoundationException {
    	
		// There is no {id} here, so the forwarded path is the collection path. This handles DELETE
		// on the root, with the targets coming from the body.
		String path = info.getPath();

		Response response = APIHelper.processServiceRequest(request, (new StringBuilder(E6W_Service)).append(path).toString(), null, datas, XSourcingResourceBundle.getSetting("emxXSourcing.license.config.request_template"), true);
		
		// Same status rule as the single delete: anything above 201 gets the
		// "requestTemplateDelete" error rewrite.
		if(response.getStatus() > 201) {
			response =  APIHelper.modifyErrorMessage(request, response, "requestTemplateDelete");
		}
		
		return response;
	}

	/**
	 * Generation for data model
	 * @param request
	 * @param info
	 * @return the Response
	 * @throws FoundationException
	 */
	@GET
    @Path("help")
    @Produces("application/json")
	public static Response generateHelpDocumentation(@Context HttpServletRequest request, @Context UriInfo info) throws FoundationException {
    	
		// This help uses the schema name without the trailing slash (E6W_Service1), not the
		// routing prefix E6W_Service.
		return ServiceResource.processServiceHelpRequest(request, RequestTemplateModeler.class, E6W_Service1);
	}

	/**
	 * Generation for data model
	 * @param request
	 * @param info
	 * @return the Response
	 * @throws FoundationException
	 */
	@GET
    @Path("/help1")
    @Produces("application/json")
	public static Response generateHelpDocumentationPayload(@Context HttpServletRequest request, @Context UriInfo info) throws FoundationException {
    	
		// The payload help is generated from RequestTemplatePayloadModeler, and its schema string
		// must match that class's @ApiClassInfo schema.
		return ServiceResource.processServiceHelpRequest(request, RequestTemplatePayloadModeler.class, "dssourcing:requestTemplate_payload");
	}
	
	/**
	 * The trailing slash separates the schema from the appended request path. Dropping it would
	 * join the two into one segment.
	 */
	public static final String E6W_Service = "dssourcing.sourcingrequesttemplates/";
	public static final String E6W_Service1 = "dssourcing.sourcingrequesttemplates";
	public static final String MODELER_PATH = "/v1/modeler/dssourcing/sourcingrequesttemplates";
}
