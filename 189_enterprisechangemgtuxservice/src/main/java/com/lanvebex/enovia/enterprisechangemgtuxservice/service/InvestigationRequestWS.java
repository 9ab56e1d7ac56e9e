/*
 * Exposes investigation-request operations as JAX-RS endpoints, and every endpoint hands the work
 * to ServiceResource instead of doing it here. Each method builds a service path from the shared
 * prefix constant, usually followed by the request's path relative to the application base. It
 * then passes that path with the servlet request to processServiceRequest. GET calls send no body,
 * PUT calls send the raw request body, and the form POST sends its form map. The help endpoint
 * instead calls processServiceHelpRequest with this class. The endpoint methods are static and
 * keep no state between calls; they read only the constant.
 */
package com.lanvebex.enovia.enterprisechangemgtuxservice.service;

import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.service.ServiceResource;
import com.lanvebex.enovia.openapi.documentation.annotation.ApiClassInfo;
import com.lanvebex.enovia.openapi.documentation.annotation.ApiMethodInfo;
import com.lanvebex.enovia.openapi.documentation.annotation.ApiServiceParameter;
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

/**
 * The ApplicationPath sets the base URI, and Path("/") places every method-level path directly
 * under it. So "{changeRequestId}/hold" is matched right after the base, and uriInfo.getPath() in
 * each method yields only that relative part.
 */
@ApiClassInfo(title="Investigation Request REST Services",
               schema = "investigationRequest",
               version = "v1",
               description = "REST Services for managing Investigation Request modeler.",
               tag = "Investigation Request")
@ApplicationPath("/resources/v1/chguxservices/investigationRequest")
@Path("/")
public class InvestigationRequestWS extends ModelerBase
{
    /**
     * Prefix for every service path built below; the trailing slash separates it from the appended
     * relative path. For a request path "123/access" the service path becomes
     * "ChangeManagementUX.investigationRequest/123/access".
     */
    public static final String CHG_INVESTIGATION_REQUEST_SERVICE = "ChangeManagementUX.investigationRequest/";
    /**
     * Returns a one-element array naming this class, so the endpoints declared below are the ones
     * reported by this modeler.
     */
    @Override
    public Class<?>[] getServices()
    {
        return new Class<?>[] { InvestigationRequestWS.class };
    }

    /**
     * Form-encoded POST on the root path; it documents the same query parameters as the GET on the
     * same path but takes its input as a form map.
     */
    @POST
    @Path("")
    @Consumes(MediaType.APPLICATION_FORM_URLENCODED)
    @Produces(MediaType.APPLICATION_JSON)
    @ApiMethodInfo(summary="Get Change requests of a user",
            schema="investigationrequests",
            exposition = ApiMethodInfo.Visibility.Public,
            parameters={
            @ApiServiceParameter(name="page",
                                description= "data from which page number need to return",
                               paramType=ApiServiceParameter.ParameterType.Query,
                               dataType=ApiServiceParameter.ParameterDataType.Integer,
                               required=false,
                               deprecated=false),
            @ApiServiceParameter(name="pageSize",
                                description="The number of objects to be returned per page; default 1024",
                               paramType=ApiServiceParameter.ParameterType.Query,
                               dataType=ApiServiceParameter.ParameterDataType.Integer,
                               required=false,
                               deprecated=false),
            @ApiServiceParameter(name="indexed",
                                description="True for indexed query, false for real time query; default true",
                               paramType=ApiServiceParameter.ParameterType.Query,
                               dataType=ApiServiceParameter.ParameterDataType.Boolean,
                               required=false,
                               deprecated=false),
            @ApiServiceParameter(name="facets",
                                description="True to include facets; default true",
                               paramType=ApiServiceParameter.ParameterType.Query,
                               dataType=ApiServiceParameter.ParameterDataType.Boolean,
                               required=false,
                               deprecated=false),
            @ApiServiceParameter(name="lastIndexedTime",
                                description="Last indexing time",
                               paramType=ApiServiceParameter.ParameterType.Query,
                               dataType=ApiServiceParameter.ParameterDataType.Number,
                               required=false,
                               deprecated=false),
            @ApiServiceParameter(name="refine",
                                description="refinements",
                               paramType=ApiServiceParameter.ParameterType.Query,
                               dataType=ApiServiceParameter.ParameterDataType.String,
                               required=false,
                               deprecated=false)
    }) 
    public static Response getUserInvestigationRequestSummary(@Context HttpServletRequest request,
            MultivaluedMap<String, String> formParams) throws FoundationException
    {
        // The form map goes in the third argument with a null body, and the path is the bare
        // prefix. The request's relative path is not appended, unlike the GET handlers.
        return ServiceResource.processServiceRequest(request, CHG_INVESTIGATION_REQUEST_SERVICE,formParams, null ,true);
    }

    /**
     * GET on the root path that lists requests. The documented query parameters are not bound to
     * arguments; only the servlet request and the built path reach processServiceRequest.
     */
    @GET
    @Path("")
    @Produces(MediaType.APPLICATION_JSON)
    @ApiMethodInfo(summary="Get Change requests of a user",
            schema="investigationrequests",
            exposition = ApiMethodInfo.Visibility.Public,
            parameters={
            @ApiServiceParameter(name="page",
                                description= "data from which page number need to return",
                               paramType=ApiServiceParameter.ParameterType.Query,
                               dataType=ApiServiceParameter.ParameterDataType.Integer,
                               required=false,
                               deprecated=false),
            @ApiServiceParameter(name="pageSize",
                                description="The number of objects to be returned per page; default 1024",
                               paramType=ApiServiceParameter.ParameterType.Query,
                               dataType=ApiServiceParameter.ParameterDataType.Integer,
                               required=false,
                               deprecated=false),
            @ApiServiceParameter(name="indexed",
                                description="True for indexed query, false for real time query; default true",
                               paramType=ApiServiceParameter.ParameterType.Query,
                               dataType=ApiServiceParameter.ParameterDataType.Boolean,
                               required=false,
                               deprecated=false),
            @ApiServiceParameter(name="facets",
                                description="True to include facets; default true",
                               paramType=ApiServiceParameter.ParameterType.Query,
                               dataType=ApiServiceParameter.ParameterDataType.Boolean,
                               required=false,
                               deprecated=false),
            @ApiServiceParameter(name="lastIndexedTime",
                                description="Last indexing time",
                               paramType=ApiServiceParameter.ParameterType.Query,
                               dataType=ApiServiceParameter.ParameterDataType.Number,
                               required=false,
                               deprecated=false),
            @ApiServiceParameter(name="refine",
                                description="refinements",
                               paramType=ApiServiceParameter.ParameterType.Query,
                               dataType=ApiServiceParameter.ParameterDataType.String,
                               required=false,
                               deprecated=false)
    }) 
    public static Response getUserInvestigationRequests(@Context HttpServletRequest request, @Context UriInfo uriInfo) throws FoundationException
    {
        // The relative path is appended even for the root resource, so this call and the POST
        // above may pass different path strings for the same URL.
        String myPath= CHG_INVESTIGATION_REQUEST_SERVICE + uriInfo.getPath();
        return ServiceResource.processServiceRequest(request, myPath, null , null ,true);
    }

    /**
     * The {changeRequestId} template is not bound to a method parameter; the id reaches the
     * service only as a segment inside uriInfo.getPath().
     */
    @GET
    @Path("{changeRequestId}")
    @Produces(MediaType.APPLICATION_JSON)
    @ApiMethodInfo(summary="Get Change Request details",
          schema="investigationrequests",
          exposition = ApiMethodInfo.Visibility.Public)
    public static Response getInvestigationRequestInfo(@Context HttpServletRequest request, @Context UriInfo uriInfo) throws FoundationException
    {          
        // No form map and no body: a read of one request, identified solely by the path.
        String myPath= CHG_INVESTIGATION_REQUEST_SERVICE + uriInfo.getPath();
        return ServiceResource.processServiceRequest(request, myPath, null , null ,true);
    }    
    
    /**
     * The literal "help" would also fit {changeRequestId}, but JAX-RS ranks templates with more
     * literal characters first, so "/help" reaches this method rather than
     * getInvestigationRequestInfo.
     */
    @GET
    @Path("help")
    @Produces(MediaType.APPLICATION_JSON)
    public static Response generateHelpDocumentation(@Context HttpServletRequest request, @Context UriInfo uriInfo) throws FoundationException
    {
        // Passes the class object itself, not a built path, together with the service prefix; this
        // is the only endpoint that does not call processServiceRequest.
        return ServiceResource.processServiceHelpRequest(request, InvestigationRequestWS.class,CHG_INVESTIGATION_REQUEST_SERVICE, true);
    }
    /**
     * Read-only GET whose response schema is "access"; the request id and "access" segment both
     * travel in the path.
     */
    @GET
    @Path("{changeRequestId}/access")
    @Produces(MediaType.APPLICATION_JSON)
    @ApiMethodInfo(summary="Get access bits of investigation request",
    schema="access",
    exposition = ApiMethodInfo.Visibility.Public)
public static Response getInvestigationRequestAccessBits(@Context HttpServletRequest request, @Context UriInfo uriInfo) throws FoundationException
{          
  String myPath= CHG_INVESTIGATION_REQUEST_SERVICE + uriInfo.getPath();
  // Same call shape as the other GETs: null form map, null body, and true as the last argument.
  return ServiceResource.processServiceRequest(request, myPath, null, null, true);
}  
    /**
     * Read side of the affected-items resource; the PUT below shares its path and schema.
     */
    @GET
    @Path("{changeRequestId}/affectedItems")
    @Produces(MediaType.APPLICATION_JSON)
    @ApiMethodInfo(summary = "Get affected items.",
             schema = "affectedItems",
             exposition = ApiMethodInfo.Visibility.Public)
    public static Response getAffectedItems(@Context HttpServletRequest request, @Context UriInfo uriInfo) throws FoundationException
    {
        // The path ends in "affectedItems", which is all that distinguishes this call from the
        // other GET delegations.
        String myPath = CHG_INVESTIGATION_REQUEST_SERVICE + uriInfo.getPath();
        return ServiceResource.processServiceRequest(request, myPath, null, null, true);
    } 
    @PUT
@Path("{changeRequestId}/affectedItems")
@Produces(MediaType.APPLICATION_JSON)
@ApiMethodInfo(summary = "update affected items.",
        schema = "affectedItems",
        schemaBody = "affectedItems",
        exposition = ApiMethodInfo.Visibility.Public)
public static Response updateAffectedItems(@Context HttpServletRequest request, @Context UriInfo uriInfo, String jsonInput) throws FoundationException
{
    String myPath = CHG_INVESTIGATION_REQUEST_SERVICE + uriInfo.getPath();
    // The body goes in the fourth argument; a PUT with an empty body forwards whatever String
    // JAX-RS produced for it.
    return ServiceResource.processServiceRequest(request, myPath, null, jsonInput, true);
}
/**
 * Reads use the "membersByRole" segment, while the update below writes to "members", so the read
 * and write paths differ.
 */
@GET
@Path("{changeRequestId}/membersByRole")
@Produces(MediaType.APPLICATION_JSON)
@ApiMethodInfo(summary = "Get members by roles of investigation request",
        schema = "membersByRole",
        exposition = ApiMethodInfo.Visibility.Public)
public static Response getMembersByRoles(@Context HttpServletRequest request, @Context UriInfo uriInfo) throws FoundationException
{
    String myPath = CHG_INVESTIGATION_REQUEST_SERVICE + uriInfo.getPath();
    return ServiceResource.processServiceRequest(request, myPath, null, null, true);
}
/**
 * PUT to "members" with a body described by the "members" schema; the service receives it
 * unchanged.
 */
@PUT
@Path("{changeRequestId}/members")
@Produces(MediaType.APPLICATION_JSON)
@ApiMethodInfo(summary = "Update members of  of investigation request",
        schema = "members",
        schemaBody = "members",
        exposition = ApiMethodInfo.Visibility.Public)
public static Response updateMembers(@Context HttpServletRequest request, @Context UriInfo uriInfo, String jsonInput) throws FoundationException
{
    // Identical call to the other PUT handlers; only the trailing path segment tells the service
    // which update to run.
    String myPath = CHG_INVESTIGATION_REQUEST_SERVICE + uriInfo.getPath();
    return ServiceResource.processServiceRequest(request, myPath, null, jsonInput, true);
}
/**
 * Read-only GET for connected issues, delegated like the other GETs.
 */
@GET
@Path("{changeRequestId}/issues")
@Produces(MediaType.APPLICATION_JSON)
@ApiMethodInfo(summary = "Get connected issues of investigation request.",
        schema = "issues",
        exposition = ApiMethodInfo.Visibility.Public)
public static Response getIssues(@Context HttpServletRequest request, @Context UriInfo uriInfo) throws FoundationException
{
    String myPath = CHG_INVESTIGATION_REQUEST_SERVICE + uriInfo.getPath();
    return ServiceResource.processServiceRequest(request, myPath, null, null, true);
}
/**
 * State-changing PUT. The cancel, hold and resume endpoints share the "access" response schema and
 * differ only in body schema and path.
 */
@PUT
@Path("{changeRequestId}/cancel")
@Produces(MediaType.APPLICATION_JSON)
@ApiMethodInfo(summary = "Cancel investigation request",
        schema = "access",
        schemaBody = "cancel",
        exposition = ApiMethodInfo.Visibility.Public)

public static Response cancelChange(@Context HttpServletRequest request, @Context UriInfo uriInfo, String jsonInput) throws FoundationException
{
    // The operation is chosen downstream by the "cancel" segment of myPath; this method adds no
    // logic of its own.
    String myPath = CHG_INVESTIGATION_REQUEST_SERVICE + uriInfo.getPath();
    return ServiceResource.processServiceRequest(request, myPath, null, jsonInput, true);
}

/**
 * PUT that holds the request; the JSON body is passed through as it arrived.
 */
@PUT
@Path("{changeRequestId}/hold")
@Produces(MediaType.APPLICATION_JSON)
@ApiMethodInfo(summary = "Hold investigation request",
        schema = "access",
        schemaBody = "hold",
        exposition = ApiMethodInfo.Visibility.Public)

public static Response holdChange(@Context HttpServletRequest request, @Context UriInfo uriInfo, String jsonInput) throws FoundationException
{
    String myPath = CHG_INVESTIGATION_REQUEST_SERVICE + uriInfo.getPath();
    return ServiceResource.processServiceRequest(request, myPath, null, jsonInput, true);
}
/**
 * PUT that resumes the request; the call is the same as for cancel and hold except for the path.
 */
@PUT
@Path("{changeRequestId}/resume")
@Produces(MediaType.APPLICATION_JSON)
@ApiMethodInfo(summary = "Resume investigation request",
        schema = "access",
        schemaBody = "resume",
        exposition = ApiMethodInfo.Visibility.Public)

public static Response resumeChange(@Context HttpServletRequest request, @Context UriInfo uriInfo, String jsonInput) throws FoundationException
{
    // The trailing "resume" segment in myPath selects the operation for the service.
    String myPath = CHG_INVESTIGATION_REQUEST_SERVICE + uriInfo.getPath();
    return ServiceResource.processServiceRequest(request, myPath, null, jsonInput, true);
}

/**
 * The body schema is "createDisposition", while the response schema stays "access" as in the
 * state-change endpoints above.
 */
@PUT
@Path("{changeRequestId}/createDisposition")
@Produces(MediaType.APPLICATION_JSON)
@ApiMethodInfo(summary = "Resume investigation request",
        schema = "access",
        schemaBody = "createDisposition",
        exposition = ApiMethodInfo.Visibility.Public)

public static Response createDisposition(@Context HttpServletRequest request, @Context UriInfo uriInfo, String jsonInput) throws FoundationException
{
    // Only the "createDisposition" segment in myPath separates this call from the other PUT
    // delegations.
    String myPath = CHG_INVESTIGATION_REQUEST_SERVICE + uriInfo.getPath();
    return ServiceResource.processServiceRequest(request, myPath, null, jsonInput, true);
}

/**
 * Final endpoint; it follows the same pass-through pattern, with the path segment
 * "createResolvedBy" and a matching body schema.
 */
@PUT
@Path("{changeRequestId}/createResolvedBy")
@Produces(MediaType.APPLICATION_JSON)
@ApiMethodInfo(summary = "Resume investigation request",
        schema = "access",
        schemaBody = "createResolvedBy",
        exposition = ApiMethodInfo.Visibility.Public)

public static Response createResolvedBy(@Context HttpServletRequest request, @Context UriInfo uriInfo, String jsonInput) throws FoundationException
{
    String myPath = CHG_INVESTIGATION_REQUEST_SERVICE + uriInfo.getPath();
    // As with every PUT here, errors surface only as FoundationException from ServiceResource;
    // this method does no validation.
    return ServiceResource.processServiceRequest(request, myPath, null, jsonInput, true);
}
}
