package com.lanvebex.enovia.workspace;

import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.service.ServiceResource;
import com.lanvebex.enovia.openapi.documentation.annotation.ApiClassInfo;
import com.lanvebex.enovia.openapi.documentation.annotation.ApiMethodInfo;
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

/**
 * The Workspace modeler provides resource methods for workspaces and their folders.<br/>
 * All requests are forwarded to the workspace services.
 */
@ApiClassInfo(
	    title = "Bookmark Workspace Rest Services",
	    schema = "workspaces",
	    version = "v1", description = "Rest Services for managing the Bookmark Workspace / Folder modeler."
	)
@ApplicationPath ("/resources/v1/modeler/workspaces")
@Path("/")
public class WorkspacesModeler extends ModelerBase {
	// The service path prefix. The trailing slash lets the request path be appended directly; for
	// example, "folderId/123" becomes "e6w.workspaces/folderId/123". WorkspaceService also passes
	// this value to ServiceSave.
	public static final String E6W_Service = "e6w.workspaces/";  
    // The only resource class registered by this modeler is the modeler itself.
    public Class<?>[] getServices() {
    	return new Class<?>[] {WorkspacesModeler.class};
    }
    
	/////////////////////////////////////////////////////////////////////////////////
    // user based workspace data
	/////////////////////////////////////////////////////////////////////////////////
    /**
     * Retrieve the workspace collection for the user in context.
     *
     * @param request incoming HTTP request
     * @param info The UriInfo is a representation of an HTTP request URI.
     * @return the response in JSON data model for the workspaces the user can access.
     * 
     * @throws FoundationException If the service methods fail.
     */
    @GET
    @Path( "" )
    @Produces( "application/json" )
    @ApiMethodInfo(
        summary = "Get the workspaces for a given user.",
        schema = "workspaces",
        exposition = ApiMethodInfo.Visibility.Public
    )
    public static Response getUserWorkspaces (@Context HttpServletRequest request, @Context UriInfo info) throws FoundationException {
      	// The request URI path relative to the application path is appended to the service prefix,
      	// so the service is chosen from the path. A GET carries no body, so null is passed.
      	String path = info.getPath ();
	    // forward the request to the workspace service
    	return ServiceResource.processServiceRequest (request, E6W_Service + path, null, null);
    }

    
    
	/////////////////////////////////////////////////////////////////////////////////
    // workspace metadata
	/////////////////////////////////////////////////////////////////////////////////
    /**
     * Update a given set of workspaces and workspace related data.
     *
     * @param request incoming HTTP request
     * @param info The UriInfo is a representation of an HTTP request URI.
     * @param inbody the request body with the objects to update.
     * @return the response with the updated objects. 
     * 
     * @throws FoundationException If the service methods fail.
     */
    @PUT
    @Path( "" )
    @Produces( "application/json" )
    @ApiMethodInfo(
        summary = "Update a given set of workspaces and workspace related data.",
        schema = "workspaces",
        exposition = ApiMethodInfo.Visibility.Public
    )
    public static Response modifyWorkspaces (@Context HttpServletRequest request, @Context UriInfo info, String inbody) throws FoundationException {
      	// PUT forwards the raw body; the update action of each object in it decides what the
      	// service does.
      	String path = info.getPath ();
	    // forward the request to the workspace service
	    return ServiceResource.processServiceRequest(request, E6W_Service + path, null, inbody);		
    }
    
    /**
     * Create new workspaces and related data.
     *
     * @param request incoming HTTP request
     * @param info The UriInfo is a representation of an HTTP request URI.
     * @param inbody the request body with the objects to create.
     * @return the response with the created objects. 
     * 
     * @throws FoundationException If the service methods fail.
     */
    @POST
    @Path( "" )
    @Produces( "application/json" )
    @ApiMethodInfo(
        summary = "Create new Workspace and related data.",
        schema = "workspaces",
        exposition = ApiMethodInfo.Visibility.Public
    )
    public static Response createWorkspaces (@Context HttpServletRequest request, @Context UriInfo info, String inbody) throws FoundationException {
      	// POST uses the same forwarding as PUT; the body content, not the HTTP method, holds the
      	// actions.
      	String path = info.getPath ();
	    // forward the request to the workspace service
	    return ServiceResource.processServiceRequest (request, E6W_Service + path, null, inbody);		
    }
    
    /**
     * Delete a given set of workspaces or their related data.
     *
     * @param request incoming HTTP request
     * @param info The UriInfo is a representation of an HTTP request URI.
     * @param inbody the request body with the objects to delete.
     * @return the response with the processed objects. 
     * 
     * @throws FoundationException If the service methods fail.
     */
    @DELETE
    @Path( "" )
    @Produces( "application/json" )
    @ApiMethodInfo(
        summary = "Delete a given set of workspaces or their related data.",
        schema = "workspaces",
        exposition = ApiMethodInfo.Visibility.Public
    )
    public static Response deleteWorkspaces (@Context HttpServletRequest request, @Context UriInfo info, String inbody) throws FoundationException {
      	// DELETE forwards a body as well, so the objects to delete are sent in the request body
      	// and not in the path.
      	String path = info.getPath ();
        return ServiceResource.processServiceRequest(request, E6W_Service + path, null, inbody);
    }

    /**
     * Retrieve the information for a given workspace.
     *
     * @param request incoming HTTP request
     * @param info The UriInfo is a representation of an HTTP request URI.
     * @return the response in JSON data model for the workspace.
     * 
     * @throws FoundationException If the service methods fail.
     */
    @GET
    @Path( "{workspaceId}" )
    @Produces( "application/json" )
    @ApiMethodInfo(
        summary = "Get the information for a given workspace object.",
        schema = "workspaces",
        exposition = ApiMethodInfo.Visibility.Public
    )
    public static Response getWorkspace (@Context HttpServletRequest request, @Context UriInfo info) throws FoundationException {
      	// The workspace id stays in the path and reaches the service as part of the forwarded
      	// path.
      	String path = info.getPath ();
        return ServiceResource.processServiceRequest(request, E6W_Service + path, null, null);
    }
    
	/////////////////////////////////////////////////////////////////////////////////
    // folder based workspace data
	/////////////////////////////////////////////////////////////////////////////////
    /**
     * Retrieve the information for a specific folder ID.
     *
     * @param request incoming HTTP request
     * @param info The UriInfo is a representation of an HTTP request URI.
     * @return the response in JSON data model for the folder. 
     * 
     * @throws FoundationException If the service methods fail.
     */
    @GET
    @Path( "folderId/{folderId}" )
    @Produces( "application/json" )
    @ApiMethodInfo(
        summary = "Get the information for a given workspace object.",
        schema = "workspaces",
        exposition = ApiMethodInfo.Visibility.Public
    )
    public static Response getWorkspaceFolder (@Context HttpServletRequest request, @Context UriInfo info) throws FoundationException {
      	// The folder id is carried in the path after "folderId/", and the whole path is forwarded.
      	String path = info.getPath ();
        return ServiceResource.processServiceRequest(request, E6W_Service + path, null, null);
    }
    
    /**
     * Get the Swagger documentation for the workspaces modeler.
     *
     * @param request The incoming HTTP request
     * @param info The UriInfo is a representation of an HTTP request URI.
     * @return The documentation response
     * 
     * @throws FoundationException If the service methods fail.
     */
    @ApiMethodInfo(
        summary = "Retrieve the Swagger help documentation for the workspaces rest services.",
        schema = "",
        tags = "Help"
    )
    @GET
    @Path( "help" )
    @Produces( "application/json" )
    public static Response generateHelpDocumentation (@Context HttpServletRequest request, @Context UriInfo info) throws FoundationException {

        // The documentation is generated from the annotations of this class and is served under
        // the same service prefix.
        return ServiceResource.processServiceHelpRequest (request, WorkspacesModeler.class, E6W_Service);
    }
        
}
