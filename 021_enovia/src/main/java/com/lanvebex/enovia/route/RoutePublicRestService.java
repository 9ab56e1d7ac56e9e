/*
 * Exposes the public route endpoints under "routes" and hands each request on to
 * ServiceResource.processServiceRequest, without reading any path parameter or body itself. JAX-RS
 * picks the method by HTTP verb and path template, and servicePath turns the request URI into the
 * service path. GET methods pass a null body. POST and PUT methods pass the raw request text
 * through unchanged. The methods are static and share no state, so calls can come in any order.
 */
package com.lanvebex.enovia.route;

import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.service.ServiceResource;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.PUT;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;
import jakarta.ws.rs.core.UriInfo;

/**
 * The resources of the public route application (RoutePublicModeler, "dsrt"): the routes, their members, tasks and
 * contents and their start, stop, resume and restart, under "routes". Each request goes to the e6w service
 * bps.publicroutes (the route service run as a public service, see RouteService) with the path after "routes", as
 * RouteModeler sends the others to bps.routes.
 */
@Path("/")
public class RoutePublicRestService {

    /**
     * Prefix of every service path built below.
     */
    public static final String E6W_Service = "bps.publicroutes/";

    /**
     * The service path of a request: "routes/abc/tasks" gives "bps.publicroutes/abc/tasks".
     */
    private static String servicePath(UriInfo info) {
        // UriInfo.getPath is relative to the application base and decoded, and depending on the
        // container it may or may not start with a slash.
        String path = info.getPath();
        // The leading slash is removed first so that "routes" sits at index 0 for the cut below.
        if (path.startsWith("/")) {
            path = path.substring(1);
        }
        // Every template here begins with "routes", so its six characters are always the ones cut
        // off here.
        path = path.substring("routes".length());
        // The slash that follows "routes" is dropped. For the bare collection path the rest is
        // empty: "/routes" becomes "", which gives "bps.publicroutes/".
        return E6W_Service + (path.startsWith("/") ? path.substring(1) : path);
    }

    /**
     * Lists routes by sending the collection path "bps.publicroutes/" with no body.
     */
    @GET
    @Path("routes")
    @Produces(MediaType.APPLICATION_JSON)
    public static Response getUserRoutes(@Context final HttpServletRequest request, @Context final UriInfo info) throws FoundationException {
        return ServiceResource.processServiceRequest(request, servicePath(info), null, null);
    }

    /**
     * Same path as the GET above; only the verb and the body that is passed on tell the two apart.
     */
    @POST
    @Path("routes")
    @Produces(MediaType.APPLICATION_JSON)
    public static Response createRoute(@Context final HttpServletRequest request, @Context final UriInfo info, String requestBody) throws FoundationException {
        // The body string goes on as received and is not parsed here.
        return ServiceResource.processServiceRequest(request, servicePath(info), null, requestBody);
    }

    /**
     * The route id reaches the service only as a segment of the forwarded path.
     */
    @GET
    @Path("routes/{routeId}")
    @Produces(MediaType.APPLICATION_JSON)
    public static Response getRouteDetails(@Context final HttpServletRequest request, @Context final UriInfo info) throws FoundationException {
        return ServiceResource.processServiceRequest(request, servicePath(info), null, null);
    }

    /**
     * Goes to the same service path as getRouteDetails and is told apart by the verb and body.
     */
    @PUT
    @Path("routes/{routeId}")
    @Produces(MediaType.APPLICATION_JSON)
    public static Response modifyRoute(@Context final HttpServletRequest request, @Context final UriInfo info, String requestBody) throws FoundationException {
        return ServiceResource.processServiceRequest(request, servicePath(info), null, requestBody);
    }

    /**
     * Read-only lookup; it sends no body.
     */
    @GET
    @Path("routes/{routeId}/members")
    @Produces(MediaType.APPLICATION_JSON)
    public static Response getRouteMembers(@Context final HttpServletRequest request, @Context final UriInfo info) throws FoundationException {
        return ServiceResource.processServiceRequest(request, servicePath(info), null, null);
    }

    @GET
    @Path("routes/{routeId}/tasks")
    @Produces(MediaType.APPLICATION_JSON)
    public static Response getRouteTasks(@Context final HttpServletRequest request, @Context final UriInfo info) throws FoundationException {
        return ServiceResource.processServiceRequest(request, servicePath(info), null, null);
    }

    /**
     * Shares its path with getRouteTasks; here the POST body is passed on.
     */
    @POST
    @Path("routes/{routeId}/tasks")
    @Produces(MediaType.APPLICATION_JSON)
    public static Response createRouteTask(@Context final HttpServletRequest request, @Context final UriInfo info, String requestBody) throws FoundationException {
        return ServiceResource.processServiceRequest(request, servicePath(info), null, requestBody);
    }

    /**
     * The nested task id is forwarded inside the path as well, as
     * "bps.publicroutes/{routeId}/tasks/{taskId}/taskAttachments".
     */
    @GET
    @Path("routes/{routeId}/tasks/{taskId}/taskAttachments")
    @Produces(MediaType.APPLICATION_JSON)
    public static Response getTaskAttachments(@Context final HttpServletRequest request, @Context final UriInfo info) throws FoundationException {
        return ServiceResource.processServiceRequest(request, servicePath(info), null, null);
    }

    @GET
    @Path("routes/{routeId}/contents")
    @Produces(MediaType.APPLICATION_JSON)
    public static Response getRouteContents(@Context final HttpServletRequest request, @Context final UriInfo info) throws FoundationException {
        return ServiceResource.processServiceRequest(request, servicePath(info), null, null);
    }

    /**
     * The literal "contents" does not fit the action regex below, so a PUT to it always comes
     * here.
     */
    @PUT
    @Path("routes/{routeId}/contents")
    @Produces(MediaType.APPLICATION_JSON)
    public static Response updateRouteContent(@Context final HttpServletRequest request, @Context final UriInfo info, String requestBody) throws FoundationException {
        return ServiceResource.processServiceRequest(request, servicePath(info), null, requestBody);
    }

    /**
     * start, stop, resume and restart: the action is the last segment of the path.
     */
    @PUT
    @Path("routes/{routeId}/{routeAction: start|stop|resume|restart}")
    @Produces(MediaType.APPLICATION_JSON)
    public static Response applyRouteAction(@Context final HttpServletRequest request, @Context final UriInfo info, String requestBody) throws FoundationException {
        // The regex admits only the four action words, so a PUT to any other last segment does not
        // match this method; the chosen action travels only in the forwarded path.
        return ServiceResource.processServiceRequest(request, servicePath(info), null, requestBody);
    }
}
