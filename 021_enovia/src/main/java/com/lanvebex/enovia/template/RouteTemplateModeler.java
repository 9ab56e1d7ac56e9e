/*
 * Exposes route-template operations as a JAX-RS REST resource and forwards nearly every call to
 * ServiceResource under one service name. Most handlers build that name the same way: the constant
 * prefix plus the request path relative to the base URI, so the URL itself picks the backend
 * operation. GET handlers pass no body, while POST, PUT and DELETE handlers pass the raw request
 * body string. The bulk "ids" lookup and the help endpoint are the only handlers that do not
 * append the request path. Any FoundationException from ServiceResource propagates unchanged to
 * the caller.
 */
package com.lanvebex.enovia.template;

import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.service.ServiceResource;
import com.lanvebex.enovia.openapi.documentation.annotation.ApiClassInfo;
import com.lanvebex.enovia.openapi.documentation.annotation.ApiMethodInfo;
import com.lanvebex.enovia.openapi.documentation.annotation.ApiServiceParameter;
import com.lanvebex.platform.restServices.ModelerBase;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.ws.rs.ApplicationPath;
import jakarta.ws.rs.DELETE;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.PUT;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;
import jakarta.ws.rs.core.UriInfo;

@ApiClassInfo(schema = "routetemplates", title = "Route Management Rest Services", version = "v1", description = "REST Services for managing the Route Template modeler.")
@ApplicationPath("/resources/v1/modeler/routetemplates")
public class RouteTemplateModeler extends ModelerBase {

    /**
     * Prefix for every forwarded service name; it ends in a slash so an appended relative path
     * such as "abc/tasks" yields "bps.routetemplates/abc/tasks".
     */
    public static final String E6W_Service = "bps.routetemplates/";

    /**
     * Reports this class as the only service class; every endpoint below is a static method on it.
     */
    @Override
    public Class<?>[] getServices() {
        return new Class[]{RouteTemplateModeler.class};
    }

    @GET
    @Path("")
    @Produces(MediaType.APPLICATION_JSON)
    @ApiMethodInfo(schema = "routetemplates", tags = {"Route Templates"}, exposition = ApiMethodInfo.Visibility.Public, summary = "Search Route Templates", parameters = {@ApiServiceParameter(paramType = ApiServiceParameter.ParameterType.Query, name = "routetemplateFilter", required = false, description = "Filtering route templates. Possible values Owned, Shared, Drafted  and Released", dataType = ApiServiceParameter.ParameterDataType.String, deprecated = false)})
    public static Response getUserRouteTemplate(@Context HttpServletRequest ahsrRequested, @Context UriInfo Info) throws FoundationException {

        // The optional routetemplateFilter query parameter is never read here; because only
        // getPath() is appended and the query string is not part of it, any filtering is left to
        // the code behind ServiceResource.
        return ServiceResource.processServiceRequest(ahsrRequested, E6W_Service + Info.getPath(), null, null);
    }

    @POST
    @Produces({MediaType.APPLICATION_JSON})
    @Path(value = "ids")
    @ApiMethodInfo(schema = "routetemplates", tags = {"Route Templates"}, exposition = ApiMethodInfo.Visibility.Public, summary = "Get Route Template information in bulk")
    public static Response getMultipleRouteTemplates(@Context HttpServletRequest ahsrRequested, @Context UriInfo info4Uri, String inputData, @QueryParam("query") String queryid) throws FoundationException {
        // Puts the literal first so a missing "query" parameter (null) does not throw and falls
        // through to the else branch; the match is exact and case-sensitive, so
        // "includedataelements" also goes to the else branch.
        if ("IncludeDataElements".equals(queryid))
            return ServiceResource.processServiceRequest(ahsrRequested, E6W_Service, null, inputData, true, false);

        else {
            // Builds the request object by hand so it can be flagged before it is processed; the
            // first argument is null and the body is passed as input.
            ServiceResource.ServiceRequest isrRequest = new ServiceResource.ServiceRequest(null, ahsrRequested, E6W_Service, null, inputData);
            // Marks the call as a read even though it arrives as a POST, so the request body is
            // treated as lookup input rather than as a change.
            isrRequest.setReadRequest(true);
            return ServiceResource.processServiceRequest(isrRequest);
        }
    }

    /**
     * Both the template variable and the "{templateId}" segment are only used for matching; the
     * method reads no path parameter and forwards the whole relative path, so the variable's name
     * has no effect.
     */
    @GET
    @Path(("{templateId}"))
    @Produces(MediaType.APPLICATION_JSON)
    @ApiMethodInfo(schema = "routetemplates", tags = {"Route Templates"}, exposition = ApiMethodInfo.Visibility.Public, summary = "Get Route Template Info")
    public static Response getTemplateDetails(@Context HttpServletRequest ahsrRequested, @Context UriInfo Info) throws FoundationException {
        // With no body (null), the backend sees only the path; for example a relative path "abc"
        // becomes the service name "bps.routetemplates/abc".
        return ServiceResource.processServiceRequest(ahsrRequested, E6W_Service + Info.getPath(), null, null);
    }

    @GET
    @Path(("{templateId}/tasks"))
    @Produces(MediaType.APPLICATION_JSON)
    @ApiMethodInfo(schema = "routetemplates", tags = {"Route Templates"}, exposition = ApiMethodInfo.Visibility.Public, summary = "Get Route Template Info")
    public static Response getTemplateTasks(@Context HttpServletRequest ahsrRequested, @Context UriInfo Info) throws FoundationException {
        // Forwards with no body, so the template id inside the path is the only input beyond the
        // request itself.
        return ServiceResource.processServiceRequest(ahsrRequested, E6W_Service + Info.getPath(), null, null);
    }


    @PUT
    @Path("{templateId}")
    @Produces(MediaType.APPLICATION_JSON)
    @ApiMethodInfo(schema = "routetemplates", tags = {"Route Templates"}, exposition = ApiMethodInfo.Visibility.Public, summary = "Modify Route Template")
    public static Response modifyRouteTemplate(@Context HttpServletRequest ahsrRequested, @Context UriInfo Info, String inputData) throws FoundationException {

        // The body is passed unparsed; whatever JSON the client sent for the change reaches the
        // service as a string.
        return ServiceResource.processServiceRequest(ahsrRequested, E6W_Service + Info.getPath(), null, inputData);
    }

    /**
     * Uses an empty path, so it serves PUT on the collection itself and the forwarded path carries
     * no template id; the body decides which templates change.
     */
    @PUT
    @Path("")
    @Produces(MediaType.APPLICATION_JSON)
    @ApiMethodInfo(schema = "routetemplates", tags = {"Route Templates"}, exposition = ApiMethodInfo.Visibility.Public, summary = "Modify Route Templates")
    public static Response modifyRouteTemplates(@Context HttpServletRequest ahsrRequested, @Context UriInfo Info, String inputData) throws FoundationException {

        return ServiceResource.processServiceRequest(ahsrRequested, E6W_Service + Info.getPath(), null, inputData);
    }

    /**
     * Shares the empty path with the search GET; JAX-RS tells them apart by HTTP method, and this
     * one forwards the body as the creation input.
     */
    @POST
    @Path("")
    @Produces({MediaType.APPLICATION_JSON})
    @ApiMethodInfo(schema = "routetemplates", schemaBody = "routetemplates", tags = {"Route Templates"}, exposition = ApiMethodInfo.Visibility.Public, summary = "Create new route templates.")
    public static Response createRouteTemplate(@Context HttpServletRequest ahsrRequested, @Context UriInfo Info, String inputData) throws FoundationException {

        return ServiceResource.processServiceRequest(ahsrRequested, E6W_Service + Info.getPath(), null, inputData);
    }

    @POST
    @Produces({MediaType.APPLICATION_JSON})
    @Path("{templateId}/revise")
    @ApiMethodInfo(schema = "routetemplates", schemaBody = "routetemplates", tags = {"Route Templates"}, exposition = ApiMethodInfo.Visibility.Public, summary = "Revise route templates.")
    public static Response reviseRouteTemplate(@Context HttpServletRequest ahsrRequested, @Context UriInfo Info, String inputData) throws FoundationException {
        // The "revise" segment stays in the forwarded path, so the service name alone
        // distinguishes revising from plain creation.
        return ServiceResource.processServiceRequest(ahsrRequested, E6W_Service + Info.getPath(), null, inputData);
    }

    @DELETE
    @Path("{templateId}")
    @Produces(MediaType.APPLICATION_JSON)
    @ApiMethodInfo(schema = "routetemplates", tags = {"Route Templates"}, exposition = ApiMethodInfo.Visibility.Public, summary = "Delete Route Template")
    public static Response deleteRouteTemplate(@Context HttpServletRequest ahsrRequested, @Context UriInfo Info, String inputData) throws FoundationException {

        // Forwards the request body even on DELETE; a client that sends none passes whatever the
        // container delivers for an empty entity.
        return ServiceResource.processServiceRequest(ahsrRequested, E6W_Service + Info.getPath(), null, inputData);
    }

    @GET
    @Path("{templateId}/tasks")
    @Produces(MediaType.APPLICATION_JSON)
    @ApiMethodInfo(schema = "routetemplates", tags = {"Route Template Tasks"}, exposition = ApiMethodInfo.Visibility.Public, summary = "Get Route Template's task list")
    public static Response getRouteTemplateTasks(@Context HttpServletRequest ahsrRequested, @Context UriInfo Info) throws FoundationException {

        // Same GET path and forwarding call as getTemplateTasks, so either one produces the same
        // service name and null body.
        return ServiceResource.processServiceRequest(ahsrRequested, E6W_Service + Info.getPath(), null, null);
    }

    @POST
    @Path("{templateId}/tasks")
    @Produces(MediaType.APPLICATION_JSON)
    @ApiMethodInfo(schema = "routetemplates", tags = {"Route Template Tasks"}, exposition = ApiMethodInfo.Visibility.Public, summary = "Create Route Template tasks")
    public static Response createRouteTemplateTask(@Context HttpServletRequest ahsrRequested, @Context UriInfo Info, String inputData) throws FoundationException {

        // Forwards the body for the task create under the template's "tasks" path.
        return ServiceResource.processServiceRequest(ahsrRequested, E6W_Service + Info.getPath(), null, inputData);
    }

    @DELETE
    @Path("{templateId}/tasks/{taskId}")
    @ApiMethodInfo(schema = "routetemplates", tags = {"Route Template Tasks"}, exposition = ApiMethodInfo.Visibility.Public, summary = "Delete Route Template Task")
    @Produces(MediaType.APPLICATION_JSON)
    public static Response deleteRouteTemplateTask(@Context HttpServletRequest ahsrRequested, @Context UriInfo Info, String inputData) throws FoundationException {

        // The forwarded path ends in the task id, so one task is targeted while the template id
        // stays in the path before it.
        return ServiceResource.processServiceRequest(ahsrRequested, E6W_Service + Info.getPath(), null, inputData);
    }

    @PUT
    @Path("{templateId}/tasks/{taskId}")
    @Produces(MediaType.APPLICATION_JSON)
    @ApiMethodInfo(schema = "routetemplates", tags = {"Route Template Tasks"}, exposition = ApiMethodInfo.Visibility.Public, summary = "Modify Route Template Task")
    public static Response modifyRouteTemplateTask(@Context HttpServletRequest ahsrRequested, @Context UriInfo Info, String inputData) throws FoundationException {

        // Single-task update: both ids travel in the path and the new values travel in the body.
        return ServiceResource.processServiceRequest(ahsrRequested, E6W_Service + Info.getPath(), null, inputData);
    }

    @PUT
    @Path("{templateId}/tasks")
    @Produces(MediaType.APPLICATION_JSON)
    @ApiMethodInfo(schema = "routetemplates", tags = {"Route Template Tasks"}, exposition = ApiMethodInfo.Visibility.Public, summary = "Modify Route Template Task")
    public static Response modifyRouteTemplateTasks(@Context HttpServletRequest ahsrRequested, @Context UriInfo Info, String inputData) throws FoundationException {

        // Collection-level task update: the path stops at "tasks", so the body must name the tasks
        // being changed.
        return ServiceResource.processServiceRequest(ahsrRequested, E6W_Service + Info.getPath(), null, inputData);
    }

    @GET
    @Path("{templateId}/members")
    @Produces(MediaType.APPLICATION_JSON)
    @ApiMethodInfo(schema = "routetemplates", tags = {"Route Template Members"}, exposition = ApiMethodInfo.Visibility.Public, summary = "Get Route Template Members")
    public static Response getRouteTemplateMembers(@Context HttpServletRequest ahsrRequested, @Context UriInfo Info) throws FoundationException {

        // Read-only member listing, forwarded with no body.
        return ServiceResource.processServiceRequest(ahsrRequested, E6W_Service + Info.getPath(), null, null);
    }

    @PUT
    @Path("{templateId}/members/{memberId}")
    @Produces(MediaType.APPLICATION_JSON)
    @ApiMethodInfo(schema = "routetemplates", tags = {"Route Template Members"}, exposition = ApiMethodInfo.Visibility.Public, summary = "Modify Route Template Member's Access")
    public static Response modifyRouteTemplateMemberAccess(@Context HttpServletRequest ahsrRequested, @Context UriInfo Info, String inputData) throws FoundationException {
        // Changes one member's access; the member id is the last path segment and the new access
        // comes in the body.
        return ServiceResource.processServiceRequest(ahsrRequested, E6W_Service + Info.getPath(), null, inputData);
    }

    @PUT
    @Path("{templateId}/members")
    @Produces(MediaType.APPLICATION_JSON)
    @ApiMethodInfo(schema = "routetemplates", tags = {"Route Template Members"}, exposition = ApiMethodInfo.Visibility.Public, summary = "Modify Route Template Members Access")
    public static Response modifyRouteTemplateMembersAccess(@Context HttpServletRequest ahsrRequested, @Context UriInfo Info, String inputData) throws FoundationException {

        // Bulk access change for several members, identified in the body rather than in the path.
        return ServiceResource.processServiceRequest(ahsrRequested, E6W_Service + Info.getPath(), null, inputData);
    }

    /**
     * Has no ApiMethodInfo annotation, unlike most handlers, but it still forwards like the
     * others.
     */
    @DELETE
    @Path("{templateId}/members/{memberId}")
    @Produces(MediaType.APPLICATION_JSON)
    public static Response removeRouteTemplateMember(@Context HttpServletRequest ahsrRequested, @Context UriInfo Info, String inputData) throws FoundationException {

        // Removes the single member named by the final path segment, forwarding any body as well.
        return ServiceResource.processServiceRequest(ahsrRequested, E6W_Service + Info.getPath(), null, inputData);
    }

    @DELETE
    @Path("{templateId}/members")
    @Produces(MediaType.APPLICATION_JSON)
    public static Response removeRouteTemplateMembers(@Context HttpServletRequest ahsrRequested, @Context UriInfo Info, String inputData) throws FoundationException {

        // Bulk removal at the members collection path; which members go is left to the body.
        return ServiceResource.processServiceRequest(ahsrRequested, E6W_Service + Info.getPath(), null, inputData);
    }

    /**
     * ApiMethodInfo here omits the schema attribute that most other annotated handlers set.
     */
    @PUT
    @Path("{templateId}/activate")
    @Produces(MediaType.APPLICATION_JSON)
    @ApiMethodInfo(tags = {"Route Templates"}, exposition = ApiMethodInfo.Visibility.Public, summary = "Start a given route template.")
    public static Response activateRouteTemplate(@Context HttpServletRequest ahsrRequested, @Context UriInfo Info, String inputData) throws FoundationException {
        // The "activate" segment in the forwarded path is what selects the state change; the body
        // is passed along as extra input.
        return ServiceResource.processServiceRequest(ahsrRequested, E6W_Service + Info.getPath(), null, inputData);
    }

    /**
     * The variable is named routetemplateId here, but since no handler reads path parameters, the
     * differing spellings of the id variable change nothing in what is forwarded.
     */
    @PUT
    @Path("{routetemplateId}/deactivate")
    @Produces(MediaType.APPLICATION_JSON)
    public static Response deactivateRouteTemplate(@Context HttpServletRequest ahsrRequested, @Context UriInfo Info, String inputData) throws FoundationException {
        // Forwards the "deactivate" path and body the same way as activation.
        return ServiceResource.processServiceRequest(ahsrRequested, E6W_Service + Info.getPath(), null, inputData);
    }

    @PUT
    @Path("{routetemplateId}/archive")
    @Produces(MediaType.APPLICATION_JSON)
    public static Response archiveRouteTemplate(@Context HttpServletRequest ahsrRequested, @Context UriInfo Info, String inputData) throws FoundationException {
        // Forwards the "archive" path and body; only the last segment differs from the other
        // state-change handlers.
        return ServiceResource.processServiceRequest(ahsrRequested, E6W_Service + Info.getPath(), null, inputData);
    }

    @PUT
    @Path("{routetemplateId}/reactivate")
    @Produces(MediaType.APPLICATION_JSON)
    public static Response reActivateRouteTemplate(@Context HttpServletRequest ahsrRequested, @Context UriInfo Info, String inputData) throws FoundationException {
        // Forwards the "reactivate" path and body, so the backend tells this apart from "activate"
        // by the final segment alone.
        return ServiceResource.processServiceRequest(ahsrRequested, E6W_Service + Info.getPath(), null, inputData);
    }

    @GET
    @Path("{routeTemplateId}/history")
    @Produces(MediaType.APPLICATION_JSON)
    @ApiMethodInfo(tags = {"Route Templates"}, exposition = ApiMethodInfo.Visibility.Public, summary = "Get route template history.")
    public static Response getRouteTemplateHistory(@Context HttpServletRequest ahsrRequested, @Context UriInfo Info) throws FoundationException {
        // Read-only history lookup, forwarded with a null body.
        return ServiceResource.processServiceRequest(ahsrRequested, E6W_Service + Info.getPath(), null, null);
    }

    @GET
    @Path("{routeTemplateId}/linktemplate")
    @Produces(MediaType.APPLICATION_JSON)
    @ApiMethodInfo(tags = {"Route Templates"}, exposition = ApiMethodInfo.Visibility.Public, summary = "Get route template's link template.")
    public static Response getLinkRouteTemplate(@Context HttpServletRequest ahsrRequested, @Context UriInfo Info) throws FoundationException {
        // Read-only lookup of the linked template, forwarded with a null body.
        return ServiceResource.processServiceRequest(ahsrRequested, E6W_Service + Info.getPath(), null, null);
    }

    /**
     * Although "{templateId}" would also match "help", JAX-RS ranks templates with more literal
     * characters first, so GET on "help" reaches this method rather than getTemplateDetails.
     */
    @GET
    @Path("help")
    @Produces(MediaType.APPLICATION_JSON)
    public static Response generateHelpDocumentation(@Context HttpServletRequest ahsrRequested, @Context UriInfo Info) throws FoundationException {

        // Uses the help entry point instead of the normal one, passing the RouteTemplate class and
        // the bare prefix; the request path is not appended here.
        return ServiceResource.processServiceHelpRequest(ahsrRequested, RouteTemplate.class, E6W_Service);
    }
}
