/*
 * Exposes the workspace REST endpoints under the modeler application path. Each handler forwards
 * the request to the shared service layer and names the service by the E6W_Service prefix plus the
 * request path relative to the base URI. The GET handlers pass no body, while PUT, POST and DELETE
 * pass the raw request body as content. The help endpoint instead calls the service layer's help
 * handler with this class and the prefix.
 */
package com.lanvebex.enovia.workspace;

import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.service.ServiceResource;
import com.lanvebex.enovia.openapi.documentation.annotation.ApiClassInfo;
import com.lanvebex.enovia.openapi.documentation.annotation.ApiMethodInfo;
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
import jakarta.ws.rs.core.Response;
import jakarta.ws.rs.core.UriInfo;

@ApiClassInfo(title = "Bookmark Workspace Rest Services", 
              schema = "workspaces",
              version = "v1",
              description = "Rest Services for managing the Bookmark Workspace / Folder modeler.")
@ApplicationPath("/resources/v1/modeler/workspaces")
@Path("/")
public class WorkspacesModeler extends ModelerBase
{
    /**
     * Prefix that the request path is appended to in order to form the service name; a GET on
     * folderId/42 becomes e6w.workspaces/folderId/42.
     */
    public static final String E6W_Service = "e6w.workspaces/";

    /**
     * Lists the resource classes for this application; the array holds exactly one entry, this
     * class.
     */
    public Class<?>[] getServices() {
        Class<?> classes[] = new Class<?>[1];
        classes[0] = WorkspacesModeler.class;
        return classes;
    }
    

    /***
     * Get information for userWorkspaces.
     */
    @GET
    @Path("")
    @Produces({"application/json"})
    @ApiMethodInfo(summary = "Get the workspaces for a given user.", 
                                                 schema="workspaces", 
                                                 exposition = ApiMethodInfo.Visibility.Public)
    public static Response getUserWorkspaces(
                    @Context HttpServletRequest request,
                    @Context UriInfo uriInfo) throws FoundationException {
            // Passes null for both the third argument and the content, so the service receives
            // only the request and the path-derived name.
            return ServiceResource.processServiceRequest(request, E6W_Service + uriInfo.getPath(), null, null);
    }

    /**
     * Update information about UserWorkspaces.
     */
    @PUT
    @Path("")
    @Produces({"application/json"})
    @ApiMethodInfo(summary = "Update a given set of workspaces and workspace related data.", 
                                                 schema="workspaces", 
                                                 exposition = ApiMethodInfo.Visibility.Public)
    public static Response modifyWorkspaces(
			@Context HttpServletRequest request,
			@Context UriInfo uriInfo,
			String content
		) throws FoundationException 
    {
        // The request body string is forwarded unchanged as content; the service named by the path
        // decides how to parse it.
        return ServiceResource.processServiceRequest(request, E6W_Service + uriInfo.getPath(), null, content);
    }

    /***
     * Create new Workspaces.
     */
    @POST
    @Path("")
    @Produces({"application/json"})
    @ApiMethodInfo(summary = "Create new Workspace and related data.", 
                   schema="workspaces", 
                   exposition = ApiMethodInfo.Visibility.Public)
    public static Response createWorkspaces(
			@Context HttpServletRequest request,
			@Context UriInfo uriInfo,
			String content
		) throws FoundationException 
    {
        // Uses the same service name as the PUT handler, since both map the same path; the two
        // calls differ only in the HTTP method carried by the request.
        return ServiceResource.processServiceRequest(request, E6W_Service + uriInfo.getPath(), null, content);
    }

    /**
     * This DELETE handler reads a request body and forwards it as content, in the same way as PUT
     * and POST.
     */
    @DELETE
    @Path("")
    @Produces({"application/json"})
    @ApiMethodInfo(summary = "Delete a given set of workspaces or their related data.", 
                                                 schema="workspaces", 
                                                 exposition = ApiMethodInfo.Visibility.Public)
    public static Response deleteWorkspaces(
			@Context HttpServletRequest request,
			@Context UriInfo uriInfo,
		   String content
		) throws FoundationException 
    {
        return ServiceResource.processServiceRequest(request, E6W_Service + uriInfo.getPath(), null, content);
    }

    /****
     * Get information for a specific Workspace.
     */
    @GET
    @Path("{workspaceId}")
    @Produces({"application/json"})
    @ApiMethodInfo(summary = "Get the information for a given workspace object.", 
                                                 schema="workspaces", 
                                                 exposition = ApiMethodInfo.Visibility.Public)
    public static Response getWorkspace(
			@Context HttpServletRequest request,
			@Context UriInfo uriInfo)
		 throws FoundationException {

                // The workspaceId template is not bound to a parameter; the id reaches the service
                // only inside the path, for example e6w.workspaces/ followed by the id.
                return ServiceResource.processServiceRequest(request, E6W_Service + uriInfo.getPath(), null, null);
    }

    /****
     * Get information for a specific WorkspaceFolder.
     */
    @GET
    @Path("folderId/{folderId}")
    @Produces({"application/json"})
    @ApiMethodInfo(summary = "Get the information for a given workspace object.", 
                                                 schema="workspaces", 
                                                 exposition = ApiMethodInfo.Visibility.Public)
    public static Response getWorkspaceFolder(
			@Context HttpServletRequest request,
			@Context UriInfo uriInfo
		) throws FoundationException {
                // The folder id likewise travels only in the path, so the service name keeps the
                // folderId segment in front of the id.
                return ServiceResource.processServiceRequest(request, E6W_Service + uriInfo.getPath(), null, null);
    }

    /*****
     * Get the Swagger(open API) Help Documentation.
     */
    @ApiMethodInfo(summary = "Retrieve the Swagger help documentation for the workspaces rest services.", 
                                                 schema="", 
                                                 tags= {"Help"})
    @GET
    @Path("help")
    @Produces({"application/json"})
    public static Response generateHelpDocumentation(
			@Context HttpServletRequest request,
			@Context UriInfo uriInfo) throws FoundationException {
                // Builds the response from the class and the service prefix instead of routing by
                // the request path, so the help content does not depend on uriInfo.
                return ServiceResource.processServiceHelpRequest(request, WorkspacesModeler.class, E6W_Service);

    }
}
