package com.lanvebex.enovia.subscription;

import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.service.ServiceResource;
import com.lanvebex.platform.restServices.ModelerBase;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.ws.rs.ApplicationPath;
import jakarta.ws.rs.DELETE;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.PUT;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;
import jakarta.ws.rs.core.UriInfo;

@ApplicationPath("/resources/v1/modeler/subscriptions")

@Path("/")
public class SubscriptionModeler extends ModelerBase {

	/**
	 * Prefix for every forwarded service name; each handler appends the matched request path to
	 * it, e.g. a GET on "{objId}" with path "abc" yields "bps.subscriptions/abc". The trailing
	 * slash keeps prefix and path separate.
	 */
	public static final String E6W_Service = "bps.subscriptions/"; 


	/**
	 * Registers this class as the only JAX-RS resource of the application, so all subscription
	 * endpoints must be declared here.
	 */
	public Class<?>[] getServices() {
		Class<?>[] resources = new Class[1];
		resources[0] = SubscriptionModeler.class;
		return resources;
	}
   
	/**
	 * Get All Subscriptions by logged in User.
	 * 
	 * @param request
	 * @param info
	 * @return Response
	 * @throws FoundationException
	 */
	@GET
	@Path("")
	@Produces(MediaType.APPLICATION_JSON)
	public static Response getUserSubscriptions(@Context HttpServletRequest request,
			@Context UriInfo info) throws FoundationException {

		// Delegates to the foundation service layer; both the third and the fourth argument are
		// null because a GET carries no body. The cast assumes processServiceRequest returns a
		// Response for these services.
		return (Response) ServiceResource.processServiceRequest(request, E6W_Service+info.getPath(),
		                null, null);
	}

	/**
	 * Get Subscriptions for an Object.
	 * 
	 * @param request
	 * @param info
	 * @return Response
	 * @throws FoundationException
	 */
	@GET
	@Path("{objId}")
	@Produces(MediaType.APPLICATION_JSON)
	public static Response getSubscriptions(@Context HttpServletRequest request,
			@Context UriInfo info) throws FoundationException {

		return (Response) ServiceResource.processServiceRequest(request, E6W_Service+info.getPath(), null, null);
	}

	/**
	 * Get Subscriptions for an Object using post.
	 * 
	 * @param request
	 * @param info
	 * @param postData
	 * @return Response
	 * @throws FoundationException
	 */
	@POST
	@Path("/getSubscriptionsbyPost")
	@Produces(MediaType.APPLICATION_JSON)
	public static Response getObjectSubscriptionsbyPost(@Context HttpServletRequest request, @Context UriInfo info,String postData ) throws FoundationException {

		// The raw request body is forwarded unparsed, so its format is defined by the service, not
		// here.
		return (Response) ServiceResource.processServiceRequest(request, E6W_Service+info.getPath(),
		                null, postData);
	}
	
	/**
	 * Create push Subscriptions using post.
	 * 
	 * @param request
	 * @param info
	 * @param postData
	 * @return Response
	 * @throws FoundationException
	 */
	@POST
	@Path("/createPushSubscription")
	@Produces(MediaType.APPLICATION_JSON)
	public static Response createPushSubscriptionsbyPost(@Context HttpServletRequest request, @Context UriInfo info,String postData ) throws FoundationException {

		return (Response) ServiceResource.processServiceRequest(request, E6W_Service+info.getPath(),
		                null, postData);
	}
	
	/**
	 * Unsubscribe users and groups using post.
	 * 
	 * @param request
	 * @param info
	 * @param postData
	 * @return Response
	 * @throws FoundationException
	 */
	@POST
	@Path("/unsubscribeUserAndGroup")
	@Produces(MediaType.APPLICATION_JSON)
	public static Response unsubscribeUserAndGroup(@Context HttpServletRequest request, @Context UriInfo info,String postData ) throws FoundationException {

		return (Response) ServiceResource.processServiceRequest(request, E6W_Service+info.getPath(),
		                null, postData);
	}
	
	/**
	 * View Subscriptions using post.
	 * 
	 * @param request
	 * @param info
	 * @param postData
	 * @return Response
	 * @throws FoundationException
	 */
	@POST
	@Path("/viewSubscriptions")
	@Produces(MediaType.APPLICATION_JSON)
	public static Response viewSubscriptions(@Context HttpServletRequest request, @Context UriInfo info,String postData ) throws FoundationException {

		return (Response) ServiceResource.processServiceRequest(request, E6W_Service+info.getPath(),
		                null, postData);
	}
	

	/**
	 * Create Subscriptions for list of Object.
	 * 
	 * @param request
	 * @param info
	 * @param postData
	 * @return Response
	 * @throws FoundationException
	 */
	@POST
	@Path("")
	@Produces(MediaType.APPLICATION_JSON)
	public static Response createObjectSubscriptions(@Context HttpServletRequest request, @Context UriInfo info,
			String postData) throws FoundationException {

		// POST, PUT and DELETE on the root path are told apart only by HTTP method, so the service
		// must distinguish create from delete by method or body.
		return (Response) ServiceResource.processServiceRequest(request, E6W_Service+info.getPath(), null,
				postData);
	}

	/**
	 * Update Subscriptions for list of Object.
	 * 
	 * @param request
	 * @param info
	 * @param postData
	 * @return Response
	 * @throws FoundationException
	 */
	@PUT
	@Path("")
	@Produces(MediaType.APPLICATION_JSON)
	public static Response updateObjectsSubscriptions(@Context HttpServletRequest request, @Context UriInfo info,
			String postData) throws FoundationException {

		// Unlike the sibling methods, this passes E6W_Service alone, without info.getPath(), so
		// the service sees "bps.subscriptions/" whatever request path matched. Adding the path
		// here changes which service route a PUT reaches.
		return (Response) ServiceResource.processServiceRequest(request, E6W_Service, null,
				                postData);
	}

	/**
	 * Unsubscribe Subscriptions for list of Object.
	 * 
	 * @param request
	 * @param info
	 * @param postData
	 * @return Response
	 * @throws FoundationException
	 */
	@DELETE
	@Path("")
	@Produces(MediaType.APPLICATION_JSON)
	public static Response deleteSubscribeObjectsEvent(@Context HttpServletRequest request, @Context UriInfo info,
			String postData) throws FoundationException {

		// DELETE carries a request body here; clients and proxies that drop DELETE bodies will
		// send null postData.
		return (Response) ServiceResource.processServiceRequest(request, E6W_Service+info.getPath(), null,
				               postData);
	}
	
}
