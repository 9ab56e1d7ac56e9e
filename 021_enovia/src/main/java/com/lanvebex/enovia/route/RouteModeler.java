/*
 * Exposes the route REST endpoints as thin pass-through handlers. Each JAX-RS method forwards the
 * raw servlet request to ServiceResource, along with the unread body string for writes. Most
 * handlers build the service path from the "bps.routes/" prefix plus the request path relative to
 * the application base, so the shape of the URI alone selects the backend operation. The handlers
 * return the Response from that call unchanged. No state is kept between calls, and the only
 * shared value is the prefix constant. The JAX-RS runtime chooses the handler by HTTP verb and
 * path template, and any FoundationException goes back up to it.
 */
package com.lanvebex.enovia.route;

import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.service.ServiceResource;
import com.lanvebex.enovia.e6wv2.foundation.service.ServiceResource.ServiceRequest;
import com.lanvebex.enovia.openapi.documentation.annotation.ApiClassInfo;
import com.lanvebex.enovia.openapi.documentation.annotation.ApiMethodInfo;
import com.lanvebex.enovia.openapi.documentation.annotation.ApiMethodInfo.Visibility;
import com.lanvebex.enovia.openapi.documentation.annotation.ApiServiceParameter;
import com.lanvebex.enovia.openapi.documentation.annotation.ApiServiceParameter.ParameterDataType;
import com.lanvebex.enovia.openapi.documentation.annotation.ApiServiceParameter.ParameterType;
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

@ApiClassInfo(title = "Route Management Rest Services", schema = "routes", version = "v1", description = "REST Services for managing the Route modeler.")
@ApplicationPath("/resources/v1/modeler/routes")
@Path("/")

public class RouteModeler extends ModelerBase {

    /**
     * The trailing slash lets a relative request path be appended directly. For example,
     * "bps.routes/" + "R1/tasks" gives "bps.routes/R1/tasks".
     */
    public static final String E6W_Service = "bps.routes/";

    /**
     * Registers this same class, whose annotated methods are the endpoints, and the route graph
     * service under "bps".
     */
    @Override
    public Class<?>[] getServices() {      
            return new Class[] {RouteModeler.class, RouteWebService.class};        
    }
    
    /**
     * The routeFilter query parameter is not read here. UriInfo.getPath() excludes the query
     * string, so the filter reaches the service only through the forwarded servlet request.
     */
    @GET
    @Path("")
    @Produces(MediaType.APPLICATION_JSON)
    @ApiMethodInfo(summary = "Search Routes", schema = "routes", tags = "Routes",  exposition = Visibility.Public,
    parameters = {@ApiServiceParameter(name = "routeFilter", description = "Filtering routes. Possible values All, Active and Completed", paramType=ParameterType.Query, dataType=ParameterDataType.String, required = false, deprecated = false)})
    public static Response getUserRoutes(@Context final HttpServletRequest request, @Context final UriInfo info) throws FoundationException {
        // No body is forwarded on GET, so the fourth argument is null, as in every GET handler
        // here. The third argument is null in every call of this form, GET or not.
        return ServiceResource.processServiceRequest(request, E6W_Service + info.getPath(), null, null);
    }
    
    /**
     * Unlike most handlers, neither branch appends info.getPath(). The service path is the bare
     * prefix, and the body is all that tells the service which routes to load.
     */
    @POST
    @Path("ids")
    @Produces(MediaType.APPLICATION_JSON)
    @ApiMethodInfo(summary = "Get Route information in bulk", schema = "routes", tags = "Routes",  exposition = Visibility.Public)
    public static Response getMultipleRoutes(@Context final HttpServletRequest request, @Context final UriInfo info, String requestBody, 
    		@QueryParam("query") String queryParam) throws FoundationException {
		// Putting the constant first keeps an absent query parameter (null) from throwing and
		// sends it to the else branch. The match is exact and case-sensitive, so
		// "includedataelements" also goes to the else branch.
		if ("IncludeDataElements".equals(queryParam))
		{
			// This branch uses the six-argument overload with the flags true and false rather than
			// building a ServiceRequest by hand.
			return ServiceResource.processServiceRequest(request, E6W_Service, null, requestBody, true, false);
		}
		else
		{
			// The request object is built explicitly so it can be flagged before dispatch. Its
			// first constructor argument is null and its path is the bare prefix.
			ServiceRequest serviceRequest = new ServiceRequest(null, request, E6W_Service, null, requestBody);
			// The call is marked as a read even though the HTTP verb is POST.
			serviceRequest.setReadRequest(true);
			return ServiceResource.processServiceRequest(serviceRequest);
		}
    }
    

    /**
     * In JAX-RS matching, the literal "templates" segment outranks the {routeId} template, so GET
     * .../routes/templates reaches this method, not getRouteDetails. Nothing here checks that
     * searchStr is present before forwarding.
     */
    @GET
    @Path("templates")
    @Produces(MediaType.APPLICATION_JSON)
    @ApiMethodInfo(summary = "Search Route Template for the provided input string.", schema = "templates", tags = "Templates", exposition = Visibility.Public,
    parameters = {@ApiServiceParameter(name = "searchStr", description = "input search string", paramType=ParameterType.Query, dataType=ParameterDataType.String, required = true, deprecated = false)})
    public static Response getRouteTemplates(@Context final HttpServletRequest request, @Context final UriInfo info) throws FoundationException {
        return ServiceResource.processServiceRequest(request, E6W_Service + info.getPath(), null, null);
    }    
    
    /**
     * templateId is not bound to a Java parameter and travels only inside info.getPath(). For
     * example, "templates/T7" becomes "bps.routes/templates/T7".
     */
    @GET
    @Path("templates/{templateId}")
    @Produces(MediaType.APPLICATION_JSON)
    public static Response getTemplateDetails(@Context final HttpServletRequest request, @Context final UriInfo info) throws FoundationException {
        return ServiceResource.processServiceRequest(request, E6W_Service + info.getPath(), null, null);
    }    
    
    /**
     * Literal PUT paths such as contextobjectremove take precedence over this template. A route
     * whose id equals such a literal therefore cannot be updated through this method.
     */
    @PUT
    @Path("{routeId}")
    @Produces(MediaType.APPLICATION_JSON)
    @ApiMethodInfo(summary = "Update data for a given route.", schema = "routes", schemaBody = "routes", tags = "Routes", exposition = ApiMethodInfo.Visibility.Public)
    public static Response modifyRoute(@Context final HttpServletRequest request, @Context final UriInfo info,
                                          String requestBody) throws FoundationException
    {
        return ServiceResource.processServiceRequest(request, E6W_Service + info.getPath(), null, requestBody);
    }
    /**
     * The forward is the same as in modifyRoute, but the service path has no id segment, so the
     * only place to name the routes being changed is the body.
     */
    @PUT
    @Path("")
    @Produces(MediaType.APPLICATION_JSON)
    public static Response modifyRoutes(@Context final HttpServletRequest request, @Context final UriInfo info,
                                          String requestBody) throws FoundationException
    {
        return ServiceResource.processServiceRequest(request, E6W_Service + info.getPath(), null, requestBody);
    }
    /**
     * The body is forwarded as received, with no parsing or validation in this class.
     */
    @POST
    @Path("")
    @Produces(MediaType.APPLICATION_JSON)
    @ApiMethodInfo(summary = "Create new routes.", schema = "routes", schemaBody = "routes", tags = "Routes", exposition = ApiMethodInfo.Visibility.Public)
    public static Response createRoute(@Context final HttpServletRequest request, @Context final UriInfo info, String requestBody) throws FoundationException {
        return ServiceResource.processServiceRequest(request, E6W_Service+ info.getPath(), null, requestBody);
    }
    /**
     * This DELETE handler, like the others here, still forwards whatever body the client sent
     * along with the id-bearing path.
     */
    @DELETE
    @Path("{routeId}")
    @Produces(MediaType.APPLICATION_JSON)
    public static Response deleteRoute(@Context final HttpServletRequest request, @Context final UriInfo info, String requestBody)
            throws FoundationException {
        return ServiceResource.processServiceRequest(request, E6W_Service + info.getPath(), null,
                requestBody);
    }
    /**
     * This is the collection-level counterpart of deleteRoute: the path carries no id, so the body
     * is the only place the targets can be named.
     */
    @DELETE
    @Path("")
    @Produces(MediaType.APPLICATION_JSON)
    public static Response deleteRoutes(@Context final HttpServletRequest request, @Context final UriInfo info, String requestBody)
            throws FoundationException {
        return ServiceResource.processServiceRequest(request, E6W_Service + info.getPath(), null,
                requestBody);
    }    
    /**
     * This handler receives any single-segment GET that a literal path such as templates, help or
     * supportedContentTypes does not claim.
     */
    @GET
    @Path("{routeId}")
    @Produces(MediaType.APPLICATION_JSON)
    public static Response getRouteDetails(@Context final HttpServletRequest request, @Context final UriInfo info) throws FoundationException {
        return ServiceResource.processServiceRequest(request, E6W_Service + info.getPath(), null, null);
    }
    /**
     * As with every sub-resource read here, the id stays embedded in the forwarded path, e.g.
     * "bps.routes/R1/history".
     */
    @GET
    @Path("{routeId}/history")
    @Produces(MediaType.APPLICATION_JSON)
    public static Response getRouteHistory(@Context final HttpServletRequest request, @Context final UriInfo info) throws FoundationException {
        return ServiceResource.processServiceRequest(request, E6W_Service + info.getPath(), null, null);
    }
    @GET
    @Path("{routeId}/tasks")
    @Produces(MediaType.APPLICATION_JSON)
    public static Response getRouteTasks(@Context final HttpServletRequest request, @Context final UriInfo info) throws FoundationException {
        return ServiceResource.processServiceRequest(request, E6W_Service + info.getPath(), null, null);
    }    
    /**
     * The service path is identical to that of getRouteTasks, deleteRouteTasks and
     * modifyRouteTasks. Only the HTTP verb in the forwarded servlet request tells the four apart.
     */
    @POST
    @Path("{routeId}/tasks")
    @Produces(MediaType.APPLICATION_JSON)
    public static Response createRouteTask(@Context final HttpServletRequest request, @Context final UriInfo info, String requestBody) throws FoundationException {
        return ServiceResource.processServiceRequest(request, E6W_Service + info.getPath(), null, requestBody);
    }    
    /**
     * This is the bulk removal on the tasks collection; the tasks to delete can only be named in
     * the body.
     */
    @DELETE
    @Path("{routeId}/tasks")
    @Produces(MediaType.APPLICATION_JSON)
    public static Response deleteRouteTasks(@Context final HttpServletRequest request, @Context final UriInfo info, String requestBody)
            throws FoundationException {
        return ServiceResource.processServiceRequest(request, E6W_Service + info.getPath(), null,
                requestBody);
    }
    /**
     * Both {routeId} and {taskId} reach the service only as text inside info.getPath(). Neither is
     * checked here.
     */
    @DELETE
    @Path("{routeId}/tasks/{taskId}")
    @Produces(MediaType.APPLICATION_JSON)
    public static Response deleteRouteTask(@Context final HttpServletRequest request, @Context final UriInfo info, String requestBody)
            throws FoundationException {
        return ServiceResource.processServiceRequest(request, E6W_Service + info.getPath(), null,
                requestBody);
    }
    /**
     * This is the per-task update; the two-id path is forwarded whole, together with the body.
     */
    @PUT
    @Path("{routeId}/tasks/{taskId}")
    @Produces(MediaType.APPLICATION_JSON)
    public static Response modifyRouteTask(@Context final HttpServletRequest request, @Context final UriInfo info,
                                          String requestBody) throws FoundationException
    {
        return ServiceResource.processServiceRequest(request, E6W_Service + info.getPath(), null, requestBody);
    }    
    /**
     * This is the bulk task update on the collection path, the PUT sibling of createRouteTask.
     */
    @PUT
    @Path("{routeId}/tasks")
    @Produces(MediaType.APPLICATION_JSON)
    public static Response modifyRouteTasks(@Context final HttpServletRequest request, @Context final UriInfo info,
                                          String requestBody) throws FoundationException
    {
        return ServiceResource.processServiceRequest(request, E6W_Service + info.getPath(), null, requestBody);
    }    
    @GET
    @Path("{routeId}/contents")
    @Produces(MediaType.APPLICATION_JSON)
    public static Response getRouteContents(@Context final HttpServletRequest request, @Context final UriInfo info) throws FoundationException {
        return ServiceResource.processServiceRequest(request, E6W_Service + info.getPath(), null, null);
    }    
    /**
     * Adding contents uses PUT on the collection path. No POST is mapped for this path, so a POST
     * here gets the runtime's method-not-allowed response.
     */
    @PUT
    @Path("{routeId}/contents")
    @Produces(MediaType.APPLICATION_JSON)
    @ApiMethodInfo(summary = "Add contents to a given route.", schema = "contents", schemaBody = "contents", tags = "Contents", exposition = ApiMethodInfo.Visibility.Public)
    public static Response updateRouteContent(@Context final HttpServletRequest request, @Context final UriInfo info,
                                          String requestBody) throws FoundationException
    {
        return ServiceResource.processServiceRequest(request, E6W_Service + info.getPath(), null, requestBody);
    }    
    /**
     * The content id is part of the forwarded path, so the body can be empty for a single removal.
     */
    @DELETE
    @Path("{routeId}/contents/{contentId}")
    @Produces(MediaType.APPLICATION_JSON)
    public static Response removeRouteContent(@Context final HttpServletRequest request, @Context final UriInfo info, String requestBody)
            throws FoundationException {
        return ServiceResource.processServiceRequest(request, E6W_Service + info.getPath(), null,
                requestBody);
    }
    /**
     * This is the collection-level removal, where the body names the contents to drop.
     */
    @DELETE
    @Path("{routeId}/contents")
    @Produces(MediaType.APPLICATION_JSON)
    public static Response removeRouteContents(@Context final HttpServletRequest request, @Context final UriInfo info, String requestBody)
            throws FoundationException {
        return ServiceResource.processServiceRequest(request, E6W_Service + info.getPath(), null,
                requestBody);
    }    
    /**
     * This GET shares its path with connectRouteMember, modifyRouteMembersAccess and
     * removeRouteMembers, which differ only by verb.
     */
    @GET
    @Path("{routeId}/members")
    @Produces(MediaType.APPLICATION_JSON)
    public static Response getRouteMembers(@Context final HttpServletRequest request, @Context final UriInfo info) throws FoundationException {
        return ServiceResource.processServiceRequest(request, E6W_Service + info.getPath(), null, null);
    }   
    /**
     * Same path as getRouteMembers. It forwards the body naming the members to connect.
     */
    @POST
    @Path("{routeId}/members")
    @Produces(MediaType.APPLICATION_JSON)
    public static Response connectRouteMember(@Context final HttpServletRequest request, @Context final UriInfo info,
                                          String requestBody) throws FoundationException {
        return ServiceResource.processServiceRequest(request, E6W_Service + info.getPath(), null, requestBody);
    }    
    /**
     * The member id is carried in the path, and the new access is carried in the body.
     */
    @PUT
    @Path("{routeId}/members/{memberId}")
    @Produces(MediaType.APPLICATION_JSON)
    public static Response modifyRouteMemberAccess(@Context final HttpServletRequest request, @Context final UriInfo info,
                                          String requestBody) throws FoundationException
    {
        return ServiceResource.processServiceRequest(request, E6W_Service + info.getPath(), null, requestBody);
    }   
    /**
     * This is the bulk access change, where the body lists the members and their access.
     */
    @PUT
    @Path("{routeId}/members")
    @Produces(MediaType.APPLICATION_JSON)
    public static Response modifyRouteMembersAccess(@Context final HttpServletRequest request, @Context final UriInfo info,
                                          String requestBody) throws FoundationException
    {
        return ServiceResource.processServiceRequest(request, E6W_Service + info.getPath(), null, requestBody);
    }      
    /**
     * This removes one member; the id is embedded in the path forwarded to the service.
     */
    @DELETE
    @Path("{routeId}/members/{memberId}")
    @Produces(MediaType.APPLICATION_JSON)
    public static Response removeRouteMember(@Context final HttpServletRequest request, @Context final UriInfo info, String requestBody)
            throws FoundationException {
        return ServiceResource.processServiceRequest(request, E6W_Service + info.getPath(), null,
                requestBody);
    }
    /**
     * This is the bulk member removal, where the body names the members.
     */
    @DELETE
    @Path("{routeId}/members")
    @Produces(MediaType.APPLICATION_JSON)
    public static Response removeRouteMembers(@Context final HttpServletRequest request, @Context final UriInfo info, String requestBody)
            throws FoundationException {
        return ServiceResource.processServiceRequest(request, E6W_Service + info.getPath(), null,
                requestBody);
    }
    /**
     * The lifecycle actions start, restart, stop and resume are PUTs whose last segment names the
     * action. The service can tell them apart only by that suffix.
     */
    @PUT
    @Path("{routeId}/start")
    @Produces(MediaType.APPLICATION_JSON)
    @ApiMethodInfo(summary = "Start a given route.", tags = "Routes", exposition = ApiMethodInfo.Visibility.Public)
    public static Response startRoute(@Context final HttpServletRequest request, @Context final UriInfo info, String requestBody)
            throws FoundationException {
        return ServiceResource.processServiceRequest(request, E6W_Service + info.getPath(), null,
                requestBody);
    }
    /**
     * Unlike the lifecycle PUTs, the two split actions are mapped to POST.
     */
    @POST
    @Path("{routeId}/splitRouteNodeAndStart")
    @Produces(MediaType.APPLICATION_JSON)
    public static Response splitRouteNodeAndstartRoute(@Context final HttpServletRequest request, @Context final UriInfo info, String requestBody)
            throws FoundationException {
        return ServiceResource.processServiceRequest(request, E6W_Service + info.getPath(), null,
                requestBody);
    }    
    /**
     * This is the same forward as splitRouteNodeAndstartRoute minus the start step in the path
     * name; the service distinguishes the two by the final segment.
     */
    @POST
    @Path("{routeId}/splitRouteNode")
    @Produces(MediaType.APPLICATION_JSON)
    public static Response splitRouteNode(@Context final HttpServletRequest request, @Context final UriInfo info, String requestBody)
            throws FoundationException {
        return ServiceResource.processServiceRequest(request, E6W_Service + info.getPath(), null,
                requestBody);
    }        
    /**
     * This forwards the body along with the "{routeId}/restart" path; in this class it differs
     * from startRoute only in that suffix.
     */
    @PUT
    @Path("{routeId}/restart")
    @Produces(MediaType.APPLICATION_JSON)
    public static Response restartRoute(@Context final HttpServletRequest request, @Context final UriInfo info, String requestBody)
            throws FoundationException {
        return ServiceResource.processServiceRequest(request, E6W_Service + info.getPath(), null,
                requestBody);
    }    
    /**
     * Stop forwards the same way as the other lifecycle PUTs, differing only in its final segment.
     */
    @PUT
    @Path("{routeId}/stop")
    @Produces(MediaType.APPLICATION_JSON)
    public static Response stopRoute(@Context final HttpServletRequest request, @Context final UriInfo info, String requestBody)
            throws FoundationException {
        return ServiceResource.processServiceRequest(request, E6W_Service + info.getPath(), null,
                requestBody);
    }    
    /**
     * Resume forwards the same way as the other lifecycle PUTs, differing only in its final
     * segment.
     */
    @PUT
    @Path("{routeId}/resume")
    @Produces(MediaType.APPLICATION_JSON)
    public static Response resumeRoute(@Context final HttpServletRequest request, @Context final UriInfo info, String requestBody)
            throws FoundationException {
        return ServiceResource.processServiceRequest(request, E6W_Service + info.getPath(), null,
                requestBody);
    }
    /**
     * The literal "savetemplate" segment makes the service path
     * "bps.routes/{routeId}/savetemplate", with the template details in the body.
     */
    @POST
    @Path("{routeId}/savetemplate")
    @Produces(MediaType.APPLICATION_JSON)
    @ApiMethodInfo(summary = "Save route as route template.", schema = "routes", schemaBody = "routes", tags = "Routes", exposition = ApiMethodInfo.Visibility.Public)
    public static Response saveAsRouteTemplate(@Context final HttpServletRequest request, @Context final UriInfo info, String requestBody) throws FoundationException {
        return ServiceResource.processServiceRequest(request, E6W_Service+ info.getPath(), null, requestBody);
    }
    /**
     * No path is forwarded. Instead, this class object and the bare prefix go to
     * processServiceHelpRequest.
     */
    @GET
    @Path("help")
    @Produces(MediaType.APPLICATION_JSON)
    public static Response generateHelpDocumentation(@Context final HttpServletRequest request, @Context final UriInfo info) throws FoundationException {
        return ServiceResource.processServiceHelpRequest(request, RouteModeler.class, E6W_Service);
    }
    /**
     * This literal single-segment GET wins over getRouteDetails, so it is not read as a route id.
     */
    @GET
    @Path("supportedContentTypes")
    @Produces(MediaType.APPLICATION_JSON)
    public static Response getRouteContentSearchTypes(@Context final HttpServletRequest request, @Context final UriInfo info) throws FoundationException {
        return ServiceResource.processServiceRequest(request, E6W_Service + info.getPath(), null, null);
    }        
    /**
     * Only info.getPath() is forwarded, without the E6W_Service prefix, so the service path here
     * is just "typeDerivatives".
     */
    @POST
    @Path("typeDerivatives")
    @Produces(MediaType.APPLICATION_JSON)
    public static Response getTypeDerivatives(@Context final HttpServletRequest request, @Context final UriInfo info, String requestBody) throws FoundationException {
        return ServiceResource.processServiceRequest(request, info.getPath(), null, requestBody);
    }
    /**
     * This is the task-level attachment read; the path keeps both ids, e.g.
     * "bps.routes/R1/tasks/T2/taskAttachments".
     */
    @GET
    @Path("{routeId}/tasks/{taskId}/taskAttachments")
    @Produces(MediaType.APPLICATION_JSON)
    public static Response getTaskAttachments(@Context final HttpServletRequest request, @Context final UriInfo info) throws FoundationException {
        return ServiceResource.processServiceRequest(request, E6W_Service + info.getPath(), null, null);
    }
    /**
     * This is the route-level read, with no tasks segment in the path, unlike getTaskAttachments.
     */
    @GET
    @Path("{routeId}/attachments")
    @Produces(MediaType.APPLICATION_JSON)
    public static Response getRouteTaskattachments(@Context final HttpServletRequest request, @Context final UriInfo info) throws FoundationException {
        return ServiceResource.processServiceRequest(request, E6W_Service + info.getPath(), null, null);
    }
    /**
     * This is a POST used for a read, with the content list in the body. Its path is a literal
     * directly under the base.
     */
    @POST
    @Path("contentsApprovalStatus")
    @Produces(MediaType.APPLICATION_JSON)
    public static Response getApprovalStatusOnContent(@Context final HttpServletRequest request, @Context final UriInfo info, String requestBody) throws FoundationException {
        return ServiceResource.processServiceRequest(request, E6W_Service + info.getPath(), null, requestBody);
    }
    /**
     * This is a nested read under a task; both ids stay embedded in the forwarded path.
     */
    @GET
    @Path("{routeId}/tasks/{taskId}/subroutes")
    @Produces(MediaType.APPLICATION_JSON)
    public static Response getTaskSubRoutes(@Context final HttpServletRequest request, @Context final UriInfo info) throws FoundationException {
        return ServiceResource.processServiceRequest(request, E6W_Service + info.getPath(), null, null);
    }
    /**
     * This literal path takes precedence over PUT {routeId}, so "contextobjectremove" never
     * reaches modifyRoute.
     */
    @PUT
    @Path("contextobjectremove")
    @Produces(MediaType.APPLICATION_JSON)
    @ApiMethodInfo(summary = "Remove route from the context object.", schema = "routes", schemaBody = "routes", tags = "Routes", exposition = ApiMethodInfo.Visibility.Public)
    public static Response removeRouteFromContextObject(@Context final HttpServletRequest request, @Context final UriInfo info, String requestBody) throws FoundationException {
        return ServiceResource.processServiceRequest(request, E6W_Service+ info.getPath(), null, requestBody);
    }
}
