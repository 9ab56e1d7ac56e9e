/*
 * Exposes the part-request REST endpoints and forwards each call to a named service instead of
 * doing the work here. Nearly every handler builds the service name by appending the request's
 * relative path to E6W_Service. It then passes the request, that name and any body to
 * ServiceResource.processServiceRequest for GET calls, or to APIHelper.processServiceRequest for
 * PATCH, POST and DELETE calls. Several write handlers rewrite any status above 201 through
 * APIHelper.modifyErrorMessage with a message key. The help endpoints instead ask ServiceResource
 * for documentation of this class or of SourcingRequestPayloadModeler.
 */
package com.lanvebex.enovia.dssourcing.partrequest;

import com.lanvebex.dssourcing.common.util.UIUtil;
import com.lanvebex.dssourcing.services.context.ENOXSourcingAppContext;
import com.lanvebex.dssourcing.services.helper.APIHelper;
import com.lanvebex.enovia.dssourcing.proxy.ProxyServices;
import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.service.ServiceResource;
import com.lanvebex.enovia.openapi.documentation.annotation.ApiClassInfo;
import com.lanvebex.enovia.openapi.documentation.annotation.ApiMethodInfo;
import com.lanvebex.enovia.openapi.documentation.annotation.ApiMethodInfo.Visibility;
import com.lanvebex.platform.restServices.ModelerBase;
import com.lanvebex.platform.restServices.PATCH;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.ws.rs.ApplicationPath;
import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.DELETE;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.WebApplicationException;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.HttpHeaders;
import jakarta.ws.rs.core.Response;
import jakarta.ws.rs.core.UriInfo;

import java.io.IOException;

/**
 * The application root is "/resources" plus MODELER_PATH, giving
 * /resources/v1/modeler/dssourcing/sourcingrequests, and the class sits at "/" so every method
 * path below is relative to that root.
 */
@ApiClassInfo(
        title = "Part Requests REST Services",
        schema = SourcingRequestModeler.E6W_Service1,
        version = "1.0.0",
        description = "REST Services for managing the Part Requests."
        )
@ApplicationPath("/resources" + SourcingRequestModeler.MODELER_PATH)
@Path("/")
public class SourcingRequestModeler extends ModelerBase {
/**
 * Relative template shared by the GET, PATCH, POST and DELETE source handlers;
 * getPartRequestSourceInfo appends "/{sourceId}" to it.
 */
private static final String ID_SOURCE_INFORMATION = "{id}/source-information";

ProxyServices proxyServices = new ProxyServices();
    /**
     * The trailing slash lets the relative path be appended directly: a relative path such as
     * 123/documents becomes the service name dssourcing.sourcingrequests/123/documents.
     */
    public static final String E6W_Service = "dssourcing.sourcingrequests/";
	public static final String E6W_Service_Cloud = "dssourcing.sourcingrequests/";
    public static final String MODELER_PATH = "/v1/modeler/dssourcing/sourcingrequests";
    public static final String E6W_Service1 = "dssourcing.sourcingrequests";
    /**
     * Payload schema name, used as schemaBody on the handlers that take a body, by the help1
     * endpoint and by SourcingRequestPayloadModeler.
     */
    public static final String E6W_Service_payload = "dssourcing:requestFields";
	 @Context
   HttpHeaders headers;
    /**
     * Reports this class as the single service class of the modeler.
     */
    @Override
    public Class<?>[] getServices() {
        return new Class[]{SourcingRequestModeler.class};
    }

    /**
     * Handles GET on the collection root and forwards it without a body.
     */
    @GET
    @Path("")
	@Produces({ "application/json" })
    @ApiMethodInfo(summary = "Get all the Part Requests.",
            schema = E6W_Service1,
            exposition = Visibility.Internal
    )
    public Response getPartRequests(@Context HttpServletRequest request, @Context UriInfo uriInfo) throws FoundationException{
    	String path = uriInfo.getPath();
		// Without the "$odt_context" request attribute, an app context is built and UIUtil.isCloud
		// is checked on its authenticated context; both outcomes, and the case where the attribute
		// is present, forward with the same service name and arguments.
		if( null == request.getAttribute("$odt_context")) {//this is to manage with and without cloud
			ENOXSourcingAppContext ctx = new ENOXSourcingAppContext();
			if (UIUtil.isCloud(ctx.getAuthenticatedContext(request))) {
				return  ServiceResource.processServiceRequest(request, E6W_Service + path, null, null, true);
			}
			else {
				return  ServiceResource.processServiceRequest(request, E6W_Service + path, null, null, true);
			}
			}	
		return  ServiceResource.processServiceRequest(request, E6W_Service + path, null, null, true);
    }
    
    /**
     * Handles GET for one id, routed the same way as getPartRequests; GET "help" and "help1" reach
     * the help handlers instead, because JAX-RS prefers literal path segments over the {id}
     * template.
     */
    @GET
    @Path("{id}")
	@Produces({ "application/json" })
    @ApiMethodInfo(summary = "Get specific Part Request details.",
            schema = E6W_Service1,
            exposition = Visibility.Internal
    )
    public static Response getPartRequest(@Context HttpServletRequest request, @Context UriInfo uriInfo) throws FoundationException{
		String path = uriInfo.getPath();

		if( null == request.getAttribute("$odt_context")) {//this is to manage with and without cloud
			ENOXSourcingAppContext ctx = new ENOXSourcingAppContext();
			if (UIUtil.isCloud(ctx.getAuthenticatedContext(request))) {
				return  ServiceResource.processServiceRequest(request, E6W_Service + path, null, null, true);
			}
			else {
				return  ServiceResource.processServiceRequest(request, E6W_Service + path, null, null, true);
			}
			}	
		return  ServiceResource.processServiceRequest(request, E6W_Service + path, null, null, true);
    }
    
    /**
     * Forwards the body and returns the service response as is, with no error-message rewriting.
     */
    @PATCH
    @Path("{id}")
    @Produces({"application/json"})
    @ApiMethodInfo(summary = "Modify the Part Requests.",
            schema = E6W_Service1,
            schemaBody = E6W_Service_payload,
            exposition = Visibility.Internal
    )
    public static Response modifyPartRequest(@Context HttpServletRequest request, @Context UriInfo uriInfo, String body) throws FoundationException{ 

    	String path = uriInfo.getPath();
    	return  APIHelper.processServiceRequest(request, E6W_Service + path, null, body, true);
    }
    
    /**
     * POST on the collection root; the response is returned unchanged whatever its status.
     */
    @POST
    @Path("")
    @Produces({"application/json"})
    @ApiMethodInfo(summary = "Create Part Requests.",
            schema = E6W_Service1,
            schemaBody = E6W_Service_payload,
            exposition = Visibility.Internal
    )
    public static Response createPartRequest(@Context HttpServletRequest request, @Context UriInfo uriInfo, String body) throws FoundationException{
		String path = uriInfo.getPath();
		return  APIHelper.processServiceRequest(request, E6W_Service + path, null, body, true);
    }
    
    /**
     * Deletes one part request; any status above 201 gets its message rewritten with the
     * "componentRequestDelete" key.
     */
    @DELETE
    @Path("{id}")
    @Produces({"application/json"})
    @ApiMethodInfo(summary = "Delete specific Part Request details.",
            schema = E6W_Service1,
            exposition = Visibility.Internal
    )
    public static Response deletePartRequest(@Context HttpServletRequest request, @Context UriInfo uriInfo, String body) throws FoundationException{ 
		String path = uriInfo.getPath();
		Response response =  APIHelper.processServiceRequest(request, E6W_Service + path, null, body, true);
		// Only 200 and 201 pass through untouched, so a 204 or a 404 alike goes through
		// modifyErrorMessage.
		if (response.getStatus() > 201){
			response  = APIHelper.modifyErrorMessage(request, response,"componentRequestDelete");
		}
	 	return  response;
    }

    @DELETE
    @Produces({"application/json"})
    @ApiMethodInfo(summary = "Delete specific Part Request details.",
            schema = E6W_Service1,
            exposition = Visibility.Internal
    )
    public static Response deletePartRequests(@Context HttpServletRequest request, @Context UriInfo uriInfo, String body) throws FoundationException{ 
		String path = uriInfo.getPath();
		Response response =  APIHelper.processServiceRequest(request, E6W_Service + path, null, body, true);
		if (response.getStatus() > 201){
			response  = APIHelper.modifyErrorMessage(request, response,"componentRequestDelete");
		}
	 	return response;
	 	
    }
    
    /**
     * Lists documents of a part request; the path is used inline and no body is sent.
     */
    @GET
    @Path("{id}/documents")
    @Produces({"application/json"})
    @ApiMethodInfo(summary = "Get Documents connected to Part Request.",
            schema = E6W_Service1,
            exposition = Visibility.Internal
    )
    public static Response getPartRequestDocuments(@Context HttpServletRequest request, @Context UriInfo uriInfo) throws FoundationException{
    	return  ServiceResource.processServiceRequest(request, E6W_Service + uriInfo.getPath(), null, null, true);
    
    }
    
    /**
     * Connects documents described by the JSON body; statuses above 201 are rewritten with the
     * "document" message key.
     */
    @PATCH
    @Path("{id}/documents")    					
    @Produces({"application/json"})
    @Consumes({"application/json"})
    @ApiMethodInfo(summary = "Connect Document to Part Request.",
            schema = E6W_Service1,
            schemaBody = E6W_Service_payload,
            exposition = Visibility.Internal
    )
    public static Response connectPartRequestDocuments(@Context HttpServletRequest request, @Context UriInfo uriInfo, String body) throws FoundationException{    	
    	//connect document
		Response response =  APIHelper.processServiceRequest(request, E6W_Service + uriInfo.getPath(), null, body, true);
		if (response.getStatus() > 201){
			response  = APIHelper.modifyErrorMessage(request, response,"document");
		}
		return response;
    }
    
    /**
     * Removes one document, whose id reaches the service only through the forwarded path; errors
     * use the same "document" key as connecting.
     */
    @DELETE
    @Path("{id}/documents/{docId}")    					
    @Produces({"application/json"})
    @Consumes({"application/json"})
    @ApiMethodInfo(summary = "Connect Document to Part Request.",
            schema = E6W_Service1,
            schemaBody = E6W_Service_payload,
            exposition = Visibility.Internal
    )
    public static Response disconnectPartRequestDocuments(@Context HttpServletRequest request, @Context UriInfo uriInfo, String body) throws FoundationException{
		Response response =  APIHelper.processServiceRequest(request, E6W_Service + uriInfo.getPath(), null, body, true);
		if (response.getStatus() > 201){
			response  = APIHelper.modifyErrorMessage(request, response,"document");
		}
	 	return response;
    }
        
    /**
     * Lists all sources of a part request, with no body.
     */
    @GET
    @Path(ID_SOURCE_INFORMATION)
	@Produces({ "application/json" })
    @ApiMethodInfo(summary = "Get sources connected to Part Request.",
            schema = E6W_Service1,
            exposition = Visibility.Internal
    )
    public static Response getSourcingRequestSources(@Context HttpServletRequest request, @Context UriInfo uriInfo) throws FoundationException{
    	return  ServiceResource.processServiceRequest(request, E6W_Service + uriInfo.getPath(), null, null, true);
    }
    
    /**
     * Reads one source; the {sourceId} segment travels inside the forwarded path.
     */
    @GET
    @Path(ID_SOURCE_INFORMATION+"/{sourceId}")
	@Produces({ "application/json" })
    @ApiMethodInfo(summary = "Get sources connected to Part Request.",
            schema = E6W_Service1,
            exposition = Visibility.Internal
    )
    public static Response getPartRequestSourceInfo(@Context HttpServletRequest request, @Context UriInfo uriInfo) throws FoundationException{
    	return  ServiceResource.processServiceRequest(request, E6W_Service + uriInfo.getPath(), null, null, true);
		
    }

    /**
     * Modifies sources from the JSON body and returns the service response unchanged.
     */
    @PATCH
    @Path(ID_SOURCE_INFORMATION)					
    @Produces({"application/json"})
    @Consumes({"application/json"})
    @ApiMethodInfo(summary = "modify sources to Part Request.",
            schema = E6W_Service1,
            schemaBody = E6W_Service_payload,
            exposition = Visibility.Internal
    )
    public static Response modifyPartRequestSources(@Context HttpServletRequest request, @Context UriInfo uriInfo, String body) throws FoundationException {
    	return  APIHelper.processServiceRequest(request, E6W_Service + uriInfo.getPath(), null, body, true);

    }
    
    /**
     * Creates sources from the JSON body on the same path the GET and PATCH handlers use, told
     * apart only by HTTP method.
     */
    @POST
    @Path(ID_SOURCE_INFORMATION)					
    @Produces({"application/json"})
    @Consumes({"application/json"})
    @ApiMethodInfo(summary = "create sources for Part Request.",
            schema = E6W_Service1,
            schemaBody = E6W_Service_payload,
            exposition = Visibility.Internal
    )
    public static Response createPartRequestSources(@Context HttpServletRequest request, @Context UriInfo uriInfo, String body) throws FoundationException {
    	return  APIHelper.processServiceRequest(request, E6W_Service + uriInfo.getPath(), null, body, true);

    }
    
    /**
     * Removes sources on the source-information path itself, so which sources are affected is
     * carried by the body, not the path.
     */
    @DELETE
    @Path(ID_SOURCE_INFORMATION)					
    @Produces({"application/json"})
    @Consumes({"application/json"})
    @ApiMethodInfo(summary = "Connect sources to Part Request.",
            schema = E6W_Service1,
            schemaBody = E6W_Service_payload,
            exposition = Visibility.Internal
    )
    public static Response disconnectPartRequestSources(@Context HttpServletRequest request, @Context UriInfo uriInfo, String body) throws FoundationException {
    	return  APIHelper.processServiceRequest(request, E6W_Service + uriInfo.getPath(), null, body, true);

    }
    
    /**
     * Lists impacted items; whether or not "$odt_context" is set, the call forwarded is identical.
     */
    @GET
    @Path("{id}/impacted-items")
	@Produces({ "application/json" })
    @ApiMethodInfo(summary = "Get input items connected to Part Request.",
            schema = E6W_Service1,
            exposition = Visibility.Internal
    )
    public static Response getRequestParts(@Context HttpServletRequest request, @Context UriInfo uriInfo) throws FoundationException{
    	String path = uriInfo.getPath();
		if( null == request.getAttribute("$odt_context")) {
			return  ServiceResource.processServiceRequest(request, E6W_Service + path, null, null, true);
			}	
		return  ServiceResource.processServiceRequest(request, E6W_Service + path, null, null, true);

    }
    
    /**
     * Connects impacted items from the body; besides FoundationException it declares
     * WebApplicationException and IOException.
     */
    @PATCH
    @Path("{id}/impacted-items")
	@Produces({ "application/json" })
	@Consumes({"application/json"})
    @ApiMethodInfo(summary = "Connect input items to Part Request.",
            schema = E6W_Service1,
            schemaBody = E6W_Service_payload,
            exposition = Visibility.Internal
    )
    public static Response connectRequestParts(@Context HttpServletRequest request, @Context UriInfo uriInfo, String body) throws FoundationException, WebApplicationException, IOException{
    	//connect to enterprise items

		String path = uriInfo.getPath();
		Response response =  APIHelper.processServiceRequest(request, E6W_Service + path, null, body, true);
		if (response.getStatus() > 201){
			// On a status above 201 the response is first passed through APIHelper.modifyResponse,
			// and that result is given to modifyErrorMessage with the "impactedItem" key.
			response  = APIHelper.modifyErrorMessage(request, APIHelper.modifyResponse(response),"impactedItem");
		}
		return response;


    }

    
    /**
     * Disconnects one impacted item named in the path; the response is returned without error
     * rewriting.
     */
    @DELETE
    @Path("{id}/impacted-items/{enterpriseItem_ID}")
	@Produces({ "application/json" })
	@Consumes({"application/json"})
    @ApiMethodInfo(summary = "Delete input items connected to Part Request.",
            schema = E6W_Service1,
            schemaBody = E6W_Service_payload,
            exposition = Visibility.Internal
    )
    public static Response disconnectRequestParts(@Context HttpServletRequest request, @Context UriInfo uriInfo, String body) throws FoundationException{
		String path = uriInfo.getPath();
	        return  APIHelper.processServiceRequest(request, E6W_Service + path, null, body, true);
    			    	
    }
    
    /**
     * Lists answer items with no body, mirroring getInProcessParts except for the path segment.
     */
    @GET
    @Path("{id}/answer-items")
	@Produces({ "application/json" })
    @ApiMethodInfo(summary = "Get answer items connected to Part Request.",
            schema = E6W_Service1,
            exposition = Visibility.Internal
    )
    public static Response getResponseParts(@Context HttpServletRequest request, @Context UriInfo uriInfo) throws FoundationException{    	
		return  ServiceResource.processServiceRequest(request, E6W_Service + uriInfo.getPath(), null, null, true);
    }
    
    @GET
    @Path("{id}/inprocess-items")
	@Produces({ "application/json" })
    @ApiMethodInfo(summary = "Get in process items connected to Part Request.",
            schema = E6W_Service1,
            exposition = Visibility.Internal
    )
    public static Response getInProcessParts(@Context HttpServletRequest request, @Context UriInfo uriInfo) throws FoundationException{    	
		return  ServiceResource.processServiceRequest(request, E6W_Service + uriInfo.getPath(), null, null, true);
    }
    
    /**
     * Connects answer items; errors above 201 go through modifyResponse and then
     * modifyErrorMessage with the "answerItem" key.
     */
    @PATCH
    @Path("{id}/answer-items")
	@Produces({ "application/json" })
	@Consumes({"application/json"})
    @ApiMethodInfo(summary = "Connect answer items to Part Request.",
            schema = E6W_Service1,
            schemaBody = E6W_Service_payload,
            exposition = Visibility.Internal
    )
    public static Response connectResponseParts(@Context HttpServletRequest request, @Context UriInfo uriInfo, String body) throws FoundationException, WebApplicationException, IOException{
		
		String path = uriInfo.getPath();
		Response response =  APIHelper.processServiceRequest(request, E6W_Service + path, null, body, true);
		if (response.getStatus() > 201){
			response  = APIHelper.modifyErrorMessage(request, APIHelper.modifyResponse(response),"answerItem");
		}
		

		return response;
    }
    
    /**
     * Same flow as connectResponseParts, but on the in-process path and with the "inProcessItem"
     * key.
     */
    @PATCH
    @Path("{id}/inprocess-items")
	@Produces({ "application/json" })
	@Consumes({"application/json"})
    @ApiMethodInfo(summary = "Connect in process items to Part Request.",
            schema = E6W_Service1,
            schemaBody = E6W_Service_payload,
            exposition = Visibility.Internal
    )
    public static Response connectInProcessParts(@Context HttpServletRequest request, @Context UriInfo uriInfo, String body) throws FoundationException, WebApplicationException, IOException{    	

		String path = uriInfo.getPath();
		Response response =  APIHelper.processServiceRequest(request, E6W_Service + path, null, body, true);
		if (response.getStatus() > 201){
			response  = APIHelper.modifyErrorMessage(request, APIHelper.modifyResponse(response),"inProcessItem");
		}
		

		return response;
    }
    
    /**
     * Disconnects one answer item identified in the path; the status is not inspected.
     */
    @DELETE
    @Path("{id}/answer-items/{manufacturingItem_ID}")
	@Produces({ "application/json" })
	@Consumes({"application/json"})
    @ApiMethodInfo(summary = "Delete answer items connected to Part Request.",
            schema = E6W_Service1,
            schemaBody = E6W_Service_payload,
            exposition = Visibility.Internal
    )
    public static Response disconnectResponseParts(@Context HttpServletRequest request, @Context UriInfo uriInfo, String body) throws FoundationException{
		return  APIHelper.processServiceRequest(request, E6W_Service + uriInfo.getPath(), null, body, true);
    }
    
    /**
     * Disconnects one in-process item; the response is returned unchanged, as for answer items.
     */
    @DELETE
    @Path("{id}/inprocess-items/{manufacturingItem_ID}")
	@Produces({ "application/json" })
	@Consumes({"application/json"})
    @ApiMethodInfo(summary = "Delete in process items connected to Part Request.",
            schema = E6W_Service1,
            schemaBody = E6W_Service_payload,
            exposition = Visibility.Internal
    )
    public static Response disconnectInProcessParts(@Context HttpServletRequest request, @Context UriInfo uriInfo, String body) throws FoundationException{
		return  APIHelper.processServiceRequest(request, E6W_Service + uriInfo.getPath(), null, body, true);
    }
    
    /**
     * Closes a part request by forwarding the body on the {id}/close path.
     */
    @PATCH
    @Path("{id}/close")
	@Produces({ "application/json" })
	@Consumes({"application/json"})
    @ApiMethodInfo(summary = "Close Component Request",
            schema = E6W_Service1,
            schemaBody = E6W_Service_payload,
            exposition = Visibility.Internal
    )
    public static Response closeComponentRequest(@Context HttpServletRequest request, @Context UriInfo uriInfo, String body) throws FoundationException{
		return  APIHelper.processServiceRequest(request, E6W_Service + uriInfo.getPath(), null, body, true);
    }
    
    /**
     * Forwards a clarification request body for one part request via POST.
     */
    @POST
    @Path("{id}/requestClarification")
	@Produces({ "application/json" })
	@Consumes({"application/json"})
    @ApiMethodInfo(summary = "Request Clarification",
            schema = E6W_Service1,
            schemaBody = E6W_Service_payload,
            exposition = Visibility.Internal
    )
    public static Response requestClarification(@Context HttpServletRequest request, @Context UriInfo uriInfo, String body) throws FoundationException{
		return  APIHelper.processServiceRequest(request, E6W_Service + uriInfo.getPath(), null, body, true);
    }
    
    /**
     * Forwards a submitted clarification body, routed like requestClarification.
     */
    @POST
    @Path("{id}/submitClarification")
	@Produces({ "application/json" })
	@Consumes({"application/json"})
    @ApiMethodInfo(summary = "Submit Clarification",
            schema = E6W_Service1,
            schemaBody = E6W_Service_payload,
            exposition = Visibility.Internal
    )
    public static Response submitClarification(@Context HttpServletRequest request, @Context UriInfo uriInfo, String body) throws FoundationException{
		return  APIHelper.processServiceRequest(request, E6W_Service + uriInfo.getPath(), null, body, true);
    }
    
    /**
     * Approves a part request by forwarding the body on the {id}/approve path.
     */
    @PATCH
    @Path("{id}/approve")
	@Produces({ "application/json" })
	@Consumes({"application/json"})
    @ApiMethodInfo(summary = "Approve Component Request",
            schema = E6W_Service1,
            schemaBody = E6W_Service_payload,
            exposition = Visibility.Internal
    )
    public static Response approveComponentRequest(@Context HttpServletRequest request, @Context UriInfo uriInfo, String body) throws FoundationException{
		return  APIHelper.processServiceRequest(request, E6W_Service + uriInfo.getPath(), null, body, true);
    }

/**
 * Uses the literal "notify" segment, so it does not compete with the {id} templates, which are
 * only bound to GET, PATCH and DELETE here.
 */
@POST
	@Path("notify")
	@Produces({"application/json"})
	@Consumes({"application/json"})
	@ApiMethodInfo(summary = "Notify Asignee.",
			schema = E6W_Service1,
			schemaBody = E6W_Service_payload,
			exposition = Visibility.Internal
	)
	public static Response notify(@Context HttpServletRequest request, @Context UriInfo uriInfo, String body) throws FoundationException{
    	// The service name is fixed rather than built from the path, so uriInfo goes unused and
    	// the body alone tells the service what to notify.
    	return APIHelper.processServiceRequest(request, "dssourcing.partrequestnotify", null, body, true);
    }
    

    /**
     * Returns generated documentation for this class under the E6W_Service1 schema.
     */
    @GET
    @Path("help")
    @Produces({"application/json"})
    public static Response generateHelpDocumentation(@Context HttpServletRequest request, @Context UriInfo uriInfo) throws FoundationException {
        return ServiceResource.processServiceHelpRequest(request, SourcingRequestModeler.class, E6W_Service1);
    }

	/**
	 * Returns documentation for the payload schema, taken from SourcingRequestPayloadModeler
	 * rather than this class.
	 */
	@GET
	@Path("help1")
	@Produces({"application/json"})
	public static Response generateHelpDocumentation1(@Context HttpServletRequest request, @Context UriInfo uriInfo) throws FoundationException {
		return ServiceResource.processServiceHelpRequest(request, SourcingRequestPayloadModeler.class, E6W_Service_payload);
	}

    
}
