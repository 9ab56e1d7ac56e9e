/*
 * Exposes the subscription REST endpoints and forwards each request to
 * ServiceResource.processServiceRequest under the bps.subscriptions/ service prefix. Most handlers
 * append the request path from UriInfo to that prefix, so the route that was hit selects the
 * service operation. The POST, PUT and DELETE handlers also forward the raw request body, while
 * the GET handlers pass null for it. getServices registers only this class with its ModelerBase
 * parent.
 */
package com.lanvebex.enovia.subscription;

import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.service.ServiceResource;
import com.lanvebex.platform.restServices.ModelerBase;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.ApplicationPath;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.UriInfo;

@ApplicationPath("/resources/v1/modeler/subscriptions")
@Path("/")
public class SubscriptionModeler extends ModelerBase
{

    /**
     * Prefix used by every handler below and by SubscriptionService when it collects updated
     * objects.
     */
    public static final String E6W_Service = "bps.subscriptions/";

    /**
     * Returns only this class, so the resource methods below are the ones registered for this
     * application path.
     */
    @Override
    public Class<?>[] getServices()
    {
        Class<?>[] servicesArray = { SubscriptionModeler.class };
        return servicesArray;
    }

    @GET
    @Path("")
    @Produces(MediaType.APPLICATION_JSON)
    public static Response getUserSubscriptions(@Context HttpServletRequest request, @Context UriInfo uriInfo) throws FoundationException
    {
        String path = uriInfo.getPath();
        // A GET carries no body, so null is passed in its place.
        return ServiceResource.processServiceRequest(request, E6W_Service
                + path, null, null);
    }

    @GET
    @Path("{objId}")
    @Produces(MediaType.APPLICATION_JSON)
    public static Response getSubscriptions(@Context HttpServletRequest request, @Context UriInfo uriInfo) throws FoundationException
    {
        // objId is matched by the route but not read here; it reaches the service only as part of
        // the path.
        String path = uriInfo.getPath();
        return ServiceResource.processServiceRequest(request, E6W_Service
                + path, null, null);
    }

    @POST
    @Path("/getSubscriptionsbyPost")
    @Produces(MediaType.APPLICATION_JSON)
    public static Response getObjectSubscriptionsbyPost(@Context HttpServletRequest request, @Context UriInfo uriInfo, String body)
            throws FoundationException
    {
        // The fixed route segment becomes part of the service name: a POST to
        // getSubscriptionsbyPost yields the prefix followed by that path.
        String path = uriInfo.getPath();
        return ServiceResource.processServiceRequest(request, E6W_Service
                + path, null, body);
    }

    @POST
    @Path("/createPushSubscription")
    @Produces(MediaType.APPLICATION_JSON)
    public static Response createPushSubscriptionsbyPost(@Context HttpServletRequest request, @Context UriInfo uriInfo, String body)
            throws FoundationException
    {
        String path = uriInfo.getPath();
        return ServiceResource.processServiceRequest(request, E6W_Service
                + path, null, body);
    }
    
    @POST
    @Path("/unsubscribeUserAndGroup")
    @Produces(MediaType.APPLICATION_JSON)
    public static Response unsubscribeUserAndGroup(@Context HttpServletRequest request, @Context UriInfo uriInfo, String body)
            throws FoundationException
    {
        String path = uriInfo.getPath();
        return ServiceResource.processServiceRequest(request, E6W_Service
                + path, null, body);
    }

    @POST
    @Path("/viewSubscriptions")
    @Produces(MediaType.APPLICATION_JSON)
    public static Response viewSubscriptions(@Context HttpServletRequest request, @Context UriInfo uriInfo, String body)
            throws FoundationException
    {
        String path = uriInfo.getPath();
        return ServiceResource.processServiceRequest(request, E6W_Service
                + path, null, body);
    }
  
    /**
     * Same root route as getUserSubscriptions but for POST, so the HTTP method and the body tell
     * the two apart.
     */
    @POST
    @Path("")
    @Produces(MediaType.APPLICATION_JSON)
    public static Response createObjectSubscriptions(@Context HttpServletRequest request, @Context UriInfo uriInfo, String body)
            throws FoundationException
    {
        String path = uriInfo.getPath();
        return ServiceResource.processServiceRequest(request, E6W_Service
                + path, null, body);
    }

    @PUT
    @Path("")
    @Produces(MediaType.APPLICATION_JSON)
    public static Response updateObjectsSubscriptions(@Context HttpServletRequest request, @Context UriInfo uriInfo, String body)
            throws FoundationException
    {
        // Unlike the other handlers, this sends the bare prefix without the request path, so the
        // body alone carries what to update.
        return ServiceResource.processServiceRequest(request, E6W_Service,
                null, body);
    }

    @DELETE
    @Path("")
    @Produces(MediaType.APPLICATION_JSON)
    public static Response deleteSubscribeObjectsEvent(@Context HttpServletRequest request, @Context UriInfo uriInfo, String body)
            throws FoundationException
    {
        // DELETE reads the request body too and forwards it together with the path.
        String path = uriInfo.getPath();
        return ServiceResource.processServiceRequest(request, E6W_Service
                + path, null, body);
    }

}
