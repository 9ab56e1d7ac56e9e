/*
 * Exposes change order operations as JAX-RS endpoints and hands each request, with no parsing or
 * checks of its own, to a shared dispatcher in ServiceResource. Most handlers build a target
 * string from the CHG_CHANGE_ORDER_SERVICE prefix plus the request path relative to the
 * application base, then pass it with the servlet request and any raw body to
 * processServiceRequest and return its Response unchanged. The only shared state is that constant
 * prefix, so handlers do not depend on one another or on call order. The help endpoint instead
 * passes this class itself to processServiceHelpRequest, and any FoundationException from the
 * dispatcher propagates out of every handler.
 */
package com.lanvebex.enovia.enterprisechangemgtuxservice.service;

import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.service.ServiceResource;
import com.lanvebex.enovia.openapi.documentation.annotation.ApiClassInfo;
import com.lanvebex.enovia.openapi.documentation.annotation.ApiMethodInfo;
import com.lanvebex.enovia.openapi.documentation.annotation.ApiMethodInfo.Visibility;
import com.lanvebex.enovia.openapi.documentation.annotation.ApiServiceParameter;
import com.lanvebex.enovia.openapi.documentation.annotation.ApiServiceParameter.ParameterDataType;
import com.lanvebex.enovia.openapi.documentation.annotation.ApiServiceParameter.ParameterType;
import com.lanvebex.platform.restServices.ModelerBase;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.ws.rs.ApplicationPath;
import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.PUT;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.MultivaluedMap;
import jakarta.ws.rs.core.Response;
import jakarta.ws.rs.core.UriInfo;

@ApiClassInfo(
    title = "Change Order REST Services",
    schema = "changeorders",
    version = "v1",
    description = "REST Services for managing Change Order modeler.",
    tag = "Change Order")
@ApplicationPath("/resources/v1/chguxservices/changeorder")
@Path("/")
public class ChangeOrderWS extends ModelerBase {
    //This file defines REST endpoint for change order service.

    //This constant holds the name of the Change Order service.
    public static final String CHG_CHANGE_ORDER_SERVICE = "ChangeManagementUX.changeorder/";


    /**
     * Returns a new one-element array each call, and its only entry is this class, so anything
     * that collects resources through this method gets ChangeOrderWS and nothing else.
     */
    public Class<?>[] getServices() {
        Class<?>[] cArray = new Class[1];
        cArray[0] = ChangeOrderWS.class;
        return cArray;
    }
    
    @POST
    @Path("")
    @Consumes(MediaType.APPLICATION_FORM_URLENCODED)
    @Produces(MediaType.APPLICATION_JSON)
    @ApiMethodInfo(summary = "Get Change Orders of a user",
                   schema = "changeorders",
                   exposition = Visibility.Public,
                   parameters = {
                       @ApiServiceParameter(name = "page",
                                        description = "data from which page number need to return",
                                        paramType = ParameterType.Query,
                                        dataType = ParameterDataType.Integer,
                                        required = false,
                                        deprecated = false),
                       @ApiServiceParameter(name = "pageSize",
                                        description = "The number of objects to be returned per page; default 1024",
                                        paramType = ParameterType.Query,
                                        dataType = ParameterDataType.Integer,
                                        required = false,
                                        deprecated = false),
                       @ApiServiceParameter(name = "indexed",
                                        description = "True for indexed query, false for real time query; default true",
                                        paramType = ParameterType.Query,
                                        dataType = ParameterDataType.Boolean,
                                        required = false,
                                        deprecated = false),
                       @ApiServiceParameter(name = "facets",
                                        description = "True to include facets; default true",
                                        paramType = ParameterType.Query,
                                        dataType = ParameterDataType.Boolean,
                                        required = false,
                                        deprecated = false),                                                                                                                                                          
                       @ApiServiceParameter(name = "lastIndexedTime",
                                        description = "Last indexing time",
                                        paramType = ParameterType.Query,
                                        dataType = ParameterDataType.Number,
                                        required = false,
                                        deprecated = false),
                       @ApiServiceParameter(name = "refine",
                                        description = "refinements",
                                        paramType = ParameterType.Query,
                                        dataType = ParameterDataType.String,
                                        required = false,
                                        deprecated = false)
                       })
    public static Response getUserChangeOrderSummary(@Context HttpServletRequest request , MultivaluedMap<String, String> formParams) throws FoundationException {
        // Unlike the other handlers, the target is the bare prefix with no request path appended,
        // the decoded form fields go in the third argument instead of a body, and a trailing true
        // is passed as in the list, issues and reportedAgainst calls.
        return ServiceResource.processServiceRequest(request, CHG_CHANGE_ORDER_SERVICE, formParams, null, true);
    }
    
    /**
     * Same summary and parameter list as the form POST above, but here the parameters arrive as a
     * query string rather than a form body.
     */
    @GET
    @Path("")
    @Produces(MediaType.APPLICATION_JSON)
    @ApiMethodInfo(summary = "Get Change Orders of a user",
                   schema = "changeorders",
                   exposition = Visibility.Public,
                   parameters = {
                       @ApiServiceParameter(name = "page",
                                        description = "data from which page number need to return",
                                        paramType = ParameterType.Query,
                                        dataType = ParameterDataType.Integer,
                                        required = false,
                                        deprecated = false),
                       @ApiServiceParameter(name = "pageSize",
                                        description = "The number of objects to be returned per page; default 1024",
                                        paramType = ParameterType.Query,
                                        dataType = ParameterDataType.Integer,
                                        required = false,
                                        deprecated = false),
                       @ApiServiceParameter(name = "indexed",
                                        description = "True for indexed query, false for real time query; default true",
                                        paramType = ParameterType.Query,
                                        dataType = ParameterDataType.Boolean,
                                        required = false,
                                        deprecated = false),
                       @ApiServiceParameter(name = "facets",
                                        description = "True to include facets; default true",
                                        paramType = ParameterType.Query,
                                        dataType = ParameterDataType.Boolean,
                                        required = false,
                                        deprecated = false),                                                                                                                                                          
                       @ApiServiceParameter(name = "lastIndexedTime",
                                        description = "Last indexing time",
                                        paramType = ParameterType.Query,
                                        dataType = ParameterDataType.Number,
                                        required = false,
                                        deprecated = false),
                       @ApiServiceParameter(name = "refine",
                                        description = "refinements",
                                        paramType = ParameterType.Query,
                                        dataType = ParameterDataType.String,
                                        required = false,
                                        deprecated = false)
                       })
    public static Response getUserChangeOrders(@Context HttpServletRequest request, @Context UriInfo info) throws FoundationException {
        // UriInfo.getPath() leaves out the query string, so page, pageSize, refine and the other
        // query values are not in the target string and reach the dispatcher only through request;
        // for the base path itself the target is the prefix followed by an empty or near-empty
        // relative path.
        return ServiceResource.processServiceRequest(request, CHG_CHANGE_ORDER_SERVICE + info.getPath(), null, null, true);
    }       

    /**
     * Any single segment after the base matches here except "help", because JAX-RS prefers a
     * literal path over a template and routes that segment to generateHelpDocumentation.
     */
    @GET
    @Path ("{changeOrderId}")
    @Produces(MediaType.APPLICATION_JSON)
    @ApiMethodInfo(summary = "Get Change Orders of a user",
                    schema = "changeorders",
                    exposition = Visibility.Public)
    public static Response getChangeOrderInfo(@Context HttpServletRequest request, @Context UriInfo info) throws FoundationException {
        // With a relative path of "CO1", the target becomes "ChangeManagementUX.changeorder/CO1";
        // the trailing slash in the constant is what separates the two parts, and no fifth
        // argument is passed here.
        return ServiceResource.processServiceRequest(request, CHG_CHANGE_ORDER_SERVICE + info.getPath(), null, null);
    }  

    /**
     * The body is read as one raw String and never parsed in this class, so whatever JSON the
     * caller sends is handed on as is.
     */
    @POST
    @Path("")
    @Produces(MediaType.APPLICATION_JSON)
    @ApiMethodInfo(
        summary = "Create new change order.",
        schema = "changeorders",
        schemaBody = "changeorders",
        exposition = Visibility.Public)
    public static Response createChangeOrder(@Context HttpServletRequest request, @Context UriInfo info,  String body) throws FoundationException {
        // Form parameters are null here because the whole payload travels as the body string; a
        // form-encoded POST never reaches this line.
        return ServiceResource.processServiceRequest(request, CHG_CHANGE_ORDER_SERVICE + info.getPath(), null, body);
    }

    /**
     * Reads the orchestration of one change order; the id is not extracted as a parameter and
     * reaches the dispatcher only as part of the path.
     */
    @GET
    @Path ("{changeOrderId}/changeorchestration")
    @Produces(MediaType.APPLICATION_JSON)
    @ApiMethodInfo(summary = "Get change orchestration.",
                    schema = "changeorchestration",
                    exposition = Visibility.Public)
    public static Response getChangeOrchestration(@Context HttpServletRequest request, @Context UriInfo info) throws FoundationException {
        // For id CO1 the target is "ChangeManagementUX.changeorder/CO1/changeorchestration".
        return ServiceResource.processServiceRequest(request, CHG_CHANGE_ORDER_SERVICE + info.getPath(), null, null);
    }  
    
    /**
     * Connect and disconnect share the same prefix and differ only in the final path segment,
     * which is how the dispatcher can tell them apart.
     */
    @PUT
    @Path ("{changeOrderId}/changeorchestration/connect")
    @Produces(MediaType.APPLICATION_JSON)
    @ApiMethodInfo(summary = "Connect change order/action to change order",
                    schema = "changeorchestration",
                    schemaBody = "connect",
                    exposition = Visibility.Public)
    public static Response connectChangeOrchestration(@Context HttpServletRequest request, @Context UriInfo info, String body) throws FoundationException {
        // The connect payload is forwarded verbatim as the body argument.
        return ServiceResource.processServiceRequest(request, CHG_CHANGE_ORDER_SERVICE + info.getPath(), null, body);
    }   

    /**
     * Unlike the connect endpoint, this annotation gives only schemaBody and no response schema.
     */
    @PUT
    @Path ("{changeOrderId}/changeorchestration/disconnect")
    @Produces(MediaType.APPLICATION_JSON)
    @ApiMethodInfo(summary = "Disconnect change order/action from change order",
                    schemaBody = "disconnect",
                    exposition = Visibility.Public)
    public static Response disconnectChangeOrchestration(@Context HttpServletRequest request, @Context UriInfo info, String body) throws FoundationException {
        // Forwards the disconnect payload the same way, with the target ending in
        // "/changeorchestration/disconnect".
        return ServiceResource.processServiceRequest(request, CHG_CHANGE_ORDER_SERVICE + info.getPath(), null, body);
    }

    /**
     * GET and PUT share the "{changeOrderId}/members" path and JAX-RS separates them only by HTTP
     * method, so both build the same target string.
     */
    @GET
    @Path ("{changeOrderId}/members")
    @Produces(MediaType.APPLICATION_JSON)
    @ApiMethodInfo(summary = "Get members of change order",
                    schema = "members",
                    exposition = Visibility.Public)
    public static Response getMembers(@Context HttpServletRequest request, @Context UriInfo info) throws FoundationException {
        // Passes null for both form parameters and body, as every read-only handler here does.
        return ServiceResource.processServiceRequest(request, CHG_CHANGE_ORDER_SERVICE + info.getPath(), null, null);
    }  
    
    /**
     * Because the target string matches the GET above, only the non-null body and the request
     * method distinguish an update from a read for the dispatcher.
     */
    @PUT
    @Path ("{changeOrderId}/members")
    @Produces(MediaType.APPLICATION_JSON)
    @ApiMethodInfo(summary = "Update members of change order",
                    schema = "members",
                    schemaBody = "members",
                    exposition = Visibility.Public)
    public static Response updateMembers(@Context HttpServletRequest request, @Context UriInfo info, String body) throws FoundationException {
        // The members payload is passed as the raw body string.
        return ServiceResource.processServiceRequest(request, CHG_CHANGE_ORDER_SERVICE + info.getPath(), null, body);
    }   

    /**
     * Cancel, hold and resume all name "access" as their response schema and are coded identically
     * apart from the last path segment.
     */
    @PUT
    @Path ("{changeOrderId}/cancel")
    @Produces(MediaType.APPLICATION_JSON)
    @ApiMethodInfo(summary = "Cancel change order",
                    schema = "access",
                    schemaBody = "cancel",
                    exposition = Visibility.Public)
    public static Response cancelChange(@Context HttpServletRequest request, @Context UriInfo info, String body) throws FoundationException {
        // For id CO1 the target is "ChangeManagementUX.changeorder/CO1/cancel".
        return ServiceResource.processServiceRequest(request, CHG_CHANGE_ORDER_SERVICE + info.getPath(), null, body);
    }  

    /**
     * Same shape as cancel, with "hold" as the final segment.
     */
    @PUT
    @Path ("{changeOrderId}/hold")
    @Produces(MediaType.APPLICATION_JSON)
    @ApiMethodInfo(summary = "Hold change order",
                    schema = "access",
                    schemaBody = "hold",
                    exposition = Visibility.Public)
    public static Response holdChange(@Context HttpServletRequest request, @Context UriInfo info, String body) throws FoundationException {
        // Target ends in "/hold"; the body is forwarded untouched.
        return ServiceResource.processServiceRequest(request, CHG_CHANGE_ORDER_SERVICE + info.getPath(), null, body);
    } 
    
    /**
     * Same shape as hold, with "resume" as the final segment.
     */
    @PUT
    @Path ("{changeOrderId}/resume")
    @Produces(MediaType.APPLICATION_JSON)
    @ApiMethodInfo(summary = "Resume change order",
                    schema = "access",
                    schemaBody = "resume",
                    exposition = Visibility.Public)
    public static Response resumeChange(@Context HttpServletRequest request, @Context UriInfo info, String body) throws FoundationException {
        // Target ends in "/resume"; the body is forwarded untouched.
        return ServiceResource.processServiceRequest(request, CHG_CHANGE_ORDER_SERVICE + info.getPath(), null, body);
    }

    /**
     * Reads the change request linked to one change order, identified only through the path.
     */
    @GET
    @Path ("{changeOrderId}/changerequest")
    @Produces(MediaType.APPLICATION_JSON)
    @ApiMethodInfo(summary = "Get connected chane request of change order",
                    schema = "changerequest",
                    exposition = Visibility.Public)
    public static Response getCOChangeRequest(@Context HttpServletRequest request, @Context UriInfo info) throws FoundationException {
        // Passes no body and no fifth argument, like getChangeOrderInfo.
        return ServiceResource.processServiceRequest(request, CHG_CHANGE_ORDER_SERVICE + info.getPath(), null, null);
    }  

    /**
     * Returns the access data for one change order under the same "access" schema that cancel,
     * hold and resume report.
     */
    @GET
    @Path ("{changeOrderId}/access")
    @Produces(MediaType.APPLICATION_JSON)
    @ApiMethodInfo(summary = "Get access bits of change order",
                    schema = "access",
                    exposition = Visibility.Public)
    public static Response getChangeOrderAccessBits(@Context HttpServletRequest request, @Context UriInfo info) throws FoundationException {
        // Target ends in "/access"; both form parameters and body are null.
        return ServiceResource.processServiceRequest(request, CHG_CHANGE_ORDER_SERVICE + info.getPath(), null, null);
    }   
    
    /**
     * Issues are fetched with the extra true argument, as in the list and reportedAgainst
     * handlers.
     */
    @GET
    @Path ("{changeOrderId}/issues")
    @Produces(MediaType.APPLICATION_JSON)
    @ApiMethodInfo(summary = "Get connected issues of change order.",
                    schema = "issues",
                    exposition = Visibility.Public)
    public static Response getIssues(@Context HttpServletRequest request, @Context UriInfo info) throws FoundationException {
        // For id CO1 the target is "ChangeManagementUX.changeorder/CO1/issues".
        return ServiceResource.processServiceRequest(request, CHG_CHANGE_ORDER_SERVICE + info.getPath(), null, null,true);
    }      

    /**
     * GET and PUT share this path and are told apart by HTTP method; the path keeps the camel-case
     * "reportedAgainst" exactly as the client must send it.
     */
    @GET
    @Path ("{changeOrderId}/reportedAgainst")
    @Produces(MediaType.APPLICATION_JSON)
    @ApiMethodInfo(summary = "Get reported against object information.",
                    schema = "reportedAgainst",
                    exposition = Visibility.Public)
    public static Response getReportedAgainstItems(@Context HttpServletRequest request, @Context UriInfo info) throws FoundationException {
        // Adds the same trailing true as getIssues.
        return ServiceResource.processServiceRequest(request, CHG_CHANGE_ORDER_SERVICE + info.getPath(), null, null, true);
    }  

    /**
     * The one write handler that also passes the extra true argument, unlike the other PUT
     * handlers.
     */
    @PUT
    @Path ("{changeOrderId}/reportedAgainst")
    @Produces(MediaType.APPLICATION_JSON)
    @ApiMethodInfo(summary = "Connect/disconnect reported against items.",
                    schema = "reportedAgainst",
                    schemaBody = "reportedAgainst",
                    exposition = Visibility.Public)
    public static Response updateReportedAgainstItems(@Context HttpServletRequest request, @Context UriInfo info, String body) throws FoundationException {
        // The body holding the connect or disconnect list is forwarded verbatim along with the
        // true argument.
        return ServiceResource.processServiceRequest(request, CHG_CHANGE_ORDER_SERVICE + info.getPath(), null, body, true);
    }  

    @GET
    @Path ("help")
    @Produces(MediaType.APPLICATION_JSON)
    public static Response generateHelpDocumentation(@Context HttpServletRequest request, @Context UriInfo info) throws FoundationException {
        // Hands over this class object, the one carrying all the annotations above, together with
        // the service prefix and false, instead of a target built from the request path.
        return ServiceResource.processServiceHelpRequest(request, ChangeOrderWS.class, CHG_CHANGE_ORDER_SERVICE, false);
    }
}
