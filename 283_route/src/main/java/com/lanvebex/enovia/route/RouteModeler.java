package com.lanvebex.enovia.route;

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
import javax.ws.rs.core.Response;
import javax.ws.rs.core.UriInfo;

@ApplicationPath("/resources/v1/modeler/routes")
@Path("/")
public class RouteModeler extends ModelerBase {

	// Every endpoint forwards the request path and body to this E6W service
	public static final String E6W_Service = "bps.routes/";
	
	@Override
	public Class<?>[] getServices() {
		// Only the classes in this array are registered with this JAX-RS application, so a new
		// resource class handled under this modeler's root path must be added here.
		return new Class<?>[] { RouteModeler.class, RouteWebService.class };
	}

	// --------------------------------------------------------
	// Routes
	// --------------------------------------------------------
	
	//GET /routes: get list of routes for the current user
    //PUT /routes/:id: modify a route
	//PUT /routes: modify several routes
    //POST /routes: create a new route
    //DELETE /routes/:id: delete a route
    //DELETE /routes: delete several routes

	@GET
	@Path("")
	@Produces("application/json")
	public static Response getUserRoutes(@Context HttpServletRequest request, @Context UriInfo uriInfo)  throws FoundationException  {	            
        // The path from UriInfo is relative to the application root, so for a request to
        // /resources/v1/modeler/routes/R1/tasks it is "R1/tasks" and the service is called with
        // "bps.routes/R1/tasks"; the same concatenation is used in every method below.
        final String path = uriInfo.getPath();        
        // A GET carries no body, so null is passed as the payload; the third argument is null in
        // every method of this class.
        return ServiceResource.processServiceRequest(request, E6W_Service + path, null, null);
	}
	/**
	 * The {routeId} template matches only one path segment, so this method and modifyRoutes share
	 * the PUT verb without clashing: a request with an id segment lands here, one without lands on
	 * modifyRoutes.
	 */
	@PUT
	@Path("{routeId}")
	@Produces("application/json")
	public static Response modifyRoute(@Context HttpServletRequest request, @Context UriInfo uriInfo, String data)  throws FoundationException  {	            
        final String path = uriInfo.getPath();        
        return ServiceResource.processServiceRequest(request, E6W_Service + path, null, data);
	}
	
	/**
	 * Applies to several routes at once; which routes are affected comes from the request body,
	 * since the path names none.
	 */
	@PUT
	@Path("")
	@Produces("application/json")
	public static Response modifyRoutes(@Context HttpServletRequest request, @Context UriInfo uriInfo, String data)  throws FoundationException  {	            
        final String path = uriInfo.getPath();        
        return ServiceResource.processServiceRequest(request, E6W_Service + path, null, data);
	}

	/**
	 * The request body is forwarded unchanged as the creation payload; nothing is parsed or
	 * checked here.
	 */
	@POST
	@Path("")
	@Produces("application/json")
	public static Response createRoute(@Context HttpServletRequest request, @Context UriInfo uriInfo, String data)  throws FoundationException  {	            
        final String path = uriInfo.getPath();        
        return ServiceResource.processServiceRequest(request, E6W_Service + path, null, data);
	}
	
	/**
	 * DELETE normally comes with no body, so data may be an empty string, which is passed through
	 * as it is.
	 */
	@DELETE
	@Path("{routeId}")
	@Produces("application/json")
	public static Response deleteRoute(@Context HttpServletRequest request, @Context UriInfo uriInfo, String data)  throws FoundationException  {	            
        final String path = uriInfo.getPath();        
        return ServiceResource.processServiceRequest(request, E6W_Service + path, null, data);
	}

	/**
	 * Deletes several routes at once, so the routes to delete have to be named in the body rather
	 * than in the path.
	 */
	@DELETE
	@Path("")
	@Produces("application/json")
	public static Response deleteRoutes(@Context HttpServletRequest request, @Context UriInfo uriInfo, String data)  throws FoundationException  {	            
        final String path = uriInfo.getPath();        
        return ServiceResource.processServiceRequest(request, E6W_Service + path, null, data);
	}
  // --------------------------------------------------------
  // Route
  // --------------------------------------------------------
	
	//GET /routes/:id: get details of the requested route
    //GET /routes/:id/tasks: get tasks of the requested route
    //POST /routes/:id/tasks: create a new task in the requested route
    //DELETE /routes/:id/tasks: delete several tasks from the requested route
    //DELETE /routes/:routeId/tasks/:taskId: delete a task from the requested route
    //PUT /routes/:id/tasks/:taskId: modify a task of the requested route
    //PUT /routes/:id/tasks: modify several tasks of the requested route
    //GET /routes/:id/contents: get contents of the requested route
    //PUT /routes/:id/contents: update the contents of the requested route
    //DELETE /routes/:id/contents: remove several contents from the requested route
    //DELETE/routes/:id/contents/:contentId: remove a content from the requested route
    //GET /routes/:id/members: get members of the requested route
    //POST /routes/:id/members: connect a member to the requested route
    //PUT /routes/:id/members/:memberId: modify the access of a member of the requested route
    //PUT /routes/:id/members: modify the access of several members of the requested route
    //DELETE /routes/:id/members/:memberId: remove a member from the requested route
    //DELETE /routes/:id/members: remove several members from the requested route
	//PUT /routes/:id/start: start the route
	//PUT /routes/:id/resume: resume the route
	//PUT /routes/:id/restart: restart the route
	//PUT /routes/:id/stop: stop the route
    
	@GET
	@Path("{routeId}")
	@Produces("application/json")
	public static Response getRouteDetails(@Context HttpServletRequest request, @Context UriInfo uriInfo)  throws FoundationException  {	            
        // Unlike modifyRoute and deleteRoute on the same {routeId} path, this GET forwards no
        // body.
        final String path = uriInfo.getPath();        
        return ServiceResource.processServiceRequest(request, E6W_Service + path, null, null);
	}

	@GET
	@Path("{routeId}/tasks")
	@Produces("application/json")
	public static Response getRouteTasks(@Context HttpServletRequest request, @Context UriInfo uriInfo)  throws FoundationException  {	            
        final String path = uriInfo.getPath();        
        return ServiceResource.processServiceRequest(request, E6W_Service + path, null, null);
	}
	
	/**
	 * A new task belongs to the route named by {routeId}, which reaches the service inside the
	 * forwarded path.
	 */
	@POST
	@Path("{routeId}/tasks")
	@Produces("application/json")
	public static Response createRouteTask(@Context HttpServletRequest request, @Context UriInfo uriInfo, String data)  throws FoundationException  {	            
        final String path = uriInfo.getPath();        
        return ServiceResource.processServiceRequest(request, E6W_Service + path, null, data);
	}
	
	/**
	 * Several tasks are deleted at once, so which tasks are removed has to come from the request
	 * body.
	 */
	@DELETE
	@Path("{routeId}/tasks")
	@Produces("application/json")
	public static Response deleteRouteTasks(@Context HttpServletRequest request, @Context UriInfo uriInfo, String data)  throws FoundationException  {	            
        final String path = uriInfo.getPath();        
        return ServiceResource.processServiceRequest(request, E6W_Service + path, null, data);
	}

	/**
	 * Both {routeId} and {taskId} reach the service only through the forwarded path string;
	 * neither is read as a parameter here.
	 */
	@DELETE
	@Path("{routeId}/tasks/{taskId}")
	@Produces("application/json")
	public static Response deleteRouteTask(@Context HttpServletRequest request, @Context UriInfo uriInfo, String data)  throws FoundationException  {	            
        final String path = uriInfo.getPath();        
        return ServiceResource.processServiceRequest(request, E6W_Service + path, null, data);
	}

	@PUT
	@Path("{routeId}/tasks/{taskId}")
	@Produces("application/json")
	public static Response modifyRouteTask(@Context HttpServletRequest request, @Context UriInfo uriInfo, String data)  throws FoundationException  {	            
        final String path = uriInfo.getPath();        
        return ServiceResource.processServiceRequest(request, E6W_Service + path, null, data);
	}

	@PUT
	@Path("{routeId}/tasks")
	@Produces("application/json")
	public static Response modifyRouteTasks(@Context HttpServletRequest request, @Context UriInfo uriInfo, String data)  throws FoundationException  {	            
        final String path = uriInfo.getPath();        
        return ServiceResource.processServiceRequest(request, E6W_Service + path, null, data);
	}
	
	@GET
	@Path("{routeId}/contents")
	@Produces("application/json")
	public static Response getRouteContents(@Context HttpServletRequest request, @Context UriInfo uriInfo)  throws FoundationException  {	            
        final String path = uriInfo.getPath();        
        return ServiceResource.processServiceRequest(request, E6W_Service + path, null, null);
	}
	
	/**
	 * Replaces the contents of the route with what the body describes; there is no POST on
	 * contents, so new content is added through this PUT.
	 */
	@PUT
	@Path("{routeId}/contents")
	@Produces("application/json")
	public static Response updateRouteContent(@Context HttpServletRequest request, @Context UriInfo uriInfo, String data)  throws FoundationException  {	            
        final String path = uriInfo.getPath();        
        return ServiceResource.processServiceRequest(request, E6W_Service + path, null, data);
	}

	/**
	 * Removes one content item; the more specific template wins over "{routeId}/contents" whenever
	 * a content id segment is present.
	 */
	@DELETE
	@Path("{routeId}/contents/{contentId}")
	@Produces("application/json")
	public static Response removeRouteContent(@Context HttpServletRequest request, @Context UriInfo uriInfo, String data)  throws FoundationException  {	            
        final String path = uriInfo.getPath();        
        return ServiceResource.processServiceRequest(request, E6W_Service + path, null, data);
	}

	@DELETE
	@Path("{routeId}/contents")
	@Produces("application/json")
	public static Response removeRouteContents(@Context HttpServletRequest request, @Context UriInfo uriInfo, String data)  throws FoundationException  {	            
        final String path = uriInfo.getPath();        
        return ServiceResource.processServiceRequest(request, E6W_Service + path, null, data);
	}
	
	@GET
	@Path("{routeId}/members")
	@Produces("application/json")
	public static Response getRouteMembers(@Context HttpServletRequest request, @Context UriInfo uriInfo)  throws FoundationException  {	            
        final String path = uriInfo.getPath();        
        return ServiceResource.processServiceRequest(request, E6W_Service + path, null, null);
	}
	
	/**
	 * The body sent with the POST is taken as a parameter and forwarded to the service.
	 */
	@POST
	@Path("{routeId}/members")
	@Produces("application/json")
	public static Response connectRouteMember(@Context HttpServletRequest request, @Context UriInfo uriInfo, String data)  throws FoundationException  {	            
        final String path = uriInfo.getPath();        
        return ServiceResource.processServiceRequest(request, E6W_Service + path, null, data);
	}
  	
  	/**
  	 * Changes the access of a single member; the new access values are read from the body by the
  	 * service.
  	 */
  	@PUT
	@Path("{routeId}/members/{memberId}")
	@Produces("application/json")
	public static Response modifyRouteMemberAccess(@Context HttpServletRequest request, @Context UriInfo uriInfo, String data)  throws FoundationException  {	            
        final String path = uriInfo.getPath();        
        return ServiceResource.processServiceRequest(request, E6W_Service + path, null, data);
	}

  	@PUT
	@Path("{routeId}/members")
	@Produces("application/json")
	public static Response modifyRouteMembersAccess(@Context HttpServletRequest request, @Context UriInfo uriInfo, String data)  throws FoundationException  {	            
        final String path = uriInfo.getPath();        
        return ServiceResource.processServiceRequest(request, E6W_Service + path, null, data);
	}

  	@DELETE
  	@Path("{routeId}/members/{memberId}")
	@Produces("application/json")
	public static Response removeRouteMember(@Context HttpServletRequest request, @Context UriInfo uriInfo, String data)  throws FoundationException  {	            
        final String path = uriInfo.getPath();        
        return ServiceResource.processServiceRequest(request, E6W_Service + path, null, data);
	}

  	@DELETE
  	@Path("{routeId}/members")
	@Produces("application/json")
	public static Response removeRouteMembers(@Context HttpServletRequest request, @Context UriInfo uriInfo, String data)  throws FoundationException  {	            
        final String path = uriInfo.getPath();        
        return ServiceResource.processServiceRequest(request, E6W_Service + path, null, data);
	}

 	/**
 	 * Start, restart, stop and resume are PUT actions on their own sub-paths; the last segment of
 	 * the forwarded path is what tells the service which action to perform.
 	 */
 	@PUT
	@Path("{routeId}/start")
	@Produces("application/json")
	public static Response startRoute(@Context HttpServletRequest request, @Context UriInfo uriInfo, String data)  throws FoundationException  {	            
        final String path = uriInfo.getPath();        
        return ServiceResource.processServiceRequest(request, E6W_Service + path, null, data);
	}
 	/**
 	 * Listed separately from resume: both are plain forwards here and differ only in the path
 	 * segment sent to the service.
 	 */
 	@PUT
	@Path("{routeId}/restart")
	@Produces("application/json")
	public static Response restartRoute(@Context HttpServletRequest request, @Context UriInfo uriInfo, String data)  throws FoundationException  {	            
        final String path = uriInfo.getPath();        
        return ServiceResource.processServiceRequest(request, E6W_Service + path, null, data);
	}
  	@PUT
	@Path("{routeId}/stop")
	@Produces("application/json")
	public static Response stopRoute(@Context HttpServletRequest request, @Context UriInfo uriInfo, String data)  throws FoundationException  {	            
        final String path = uriInfo.getPath();        
        return ServiceResource.processServiceRequest(request, E6W_Service + path, null, data);
	}
  	@PUT
	@Path("{routeId}/resume")
	@Produces("application/json")
	public static Response resumeRoute(@Context HttpServletRequest request, @Context UriInfo uriInfo, String data)  throws FoundationException  {	            
        final String path = uriInfo.getPath();        
        return ServiceResource.processServiceRequest(request, E6W_Service + path, null, data);
	}

}
