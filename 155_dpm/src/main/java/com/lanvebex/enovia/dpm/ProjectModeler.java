package com.lanvebex.enovia.dpm;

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

/**
 * This class is the root resource class for mapping all the supported Projects web services with the corresponding REST APIs
 */
@ApplicationPath("/resources/v1/modeler/projects")
public class ProjectModeler extends ModelerBase
{

    /**
     * Prefix joined to the request path to build the service name, e.g. path "123/issues" becomes
     * "dpm.projects/123/issues"; the trailing slash is what separates the two parts.
     */
    public static final String DPM_Service = "dpm.projects/";


    public ProjectModeler()
    {
    }

    @Override
    public Class<?>[] getServices()
    {
        // The root resource registers only itself, so every route in this file must be declared as
        // a method here.
        return new Class<?>[] {ProjectModeler.class};
    }


    /******************* Projects Services *******************/

    /**
     * Return the project collection based on user selected criteria
     *
     * @param req
     * @param uriInfo
     * @return
     * @throws FoundationException
     */
    @GET
    @Path("")
    @Produces(MediaType.APPLICATION_JSON)
    public static Response getProjects(@Context HttpServletRequest req, @Context UriInfo uriInfo) throws FoundationException
    {
        // Every endpoint forwards the raw request path rather than the bound path parameters, so
        // the id values reach the service only as segments of this name.
        String projectServiceName = uriInfo.getPath();
        // Reads pass a null body; only POST, PUT and DELETE forward the request body as service
        // data.
        return ServiceResource.processServiceRequest(req, DPM_Service+projectServiceName, null, null);
    }

    /**
     * Return the metadata for creating the new project
     *
     * @param req
     * @param uriInfo
     * @return
     * @throws FoundationException
     */
    @POST
    @Path("")
    @Produces(MediaType.APPLICATION_JSON)
    public static Response createProjects(@Context HttpServletRequest req, @Context UriInfo uriInfo, String serviceData) throws FoundationException
    {
        String projectServiceName = uriInfo.getPath();
        // Creation forwards the body unchanged; validation such as the non-empty title check
        // happens in the service, not here.
        return ServiceResource.processServiceRequest(req, DPM_Service+projectServiceName, null, serviceData);
    }

    /**
     * Return the metadata for updating the existing projects
     *
     * @param req
     * @param uriInfo
     * @return
     * @throws FoundationException
     */
    @PUT
    @Path("")
    @Produces(MediaType.APPLICATION_JSON)
    public static Response updateProjects(@Context HttpServletRequest req, @Context UriInfo uriInfo, String serviceData) throws FoundationException
    {
        String projectServiceName = uriInfo.getPath();
        return ServiceResource.processServiceRequest(req, DPM_Service+projectServiceName, null, serviceData);
    }


    /**
     * Return the metadata for deleting the particular projects
     *
     * @param req
     * @param uriInfo
     * @return
     * @throws FoundationException
     */
    @DELETE
    @Path("")
    @Produces(MediaType.APPLICATION_JSON)
    public static Response deleteProjects(@Context HttpServletRequest req, @Context UriInfo uriInfo, String serviceData) throws FoundationException
    {
        // DELETE carries a body here, so clients must send the service data describing which
        // projects to remove.
        String projectServiceName = uriInfo.getPath();
        return ServiceResource.processServiceRequest(req, DPM_Service+projectServiceName, null, serviceData);
    }

    /**
     * Return the project information based on the specified project id
     *
     * @param req
     * @param uriInfo
     * @return
     * @throws FoundationException
     */
    @GET
    @Path("{projectId}")
    @Produces(MediaType.APPLICATION_JSON)
    public static Response getProjectInfo(@Context HttpServletRequest req, @Context UriInfo uriInfo) throws FoundationException
    {
        String projectServiceName = uriInfo.getPath();
        // The literal "{projectId}" template matches one segment, so "/issues" and "/risks"
        // requests are routed to their own more specific methods.
        return ServiceResource.processServiceRequest(req, DPM_Service+projectServiceName, null, null);
    }

    /**
     * Return the issue collection based on the specified project
     *
     * @param req
     * @param uriInfo
     * @return
     * @throws FoundationException
     */
    @GET
    @Path("{projectId}/issues")
    @Produces(MediaType.APPLICATION_JSON)
    public static Response getProjectIssues(@Context HttpServletRequest req, @Context UriInfo uriInfo) throws FoundationException
    {
        String projectServiceName = uriInfo.getPath();
        return ServiceResource.processServiceRequest(req, DPM_Service+projectServiceName, null, null);
    }

    /**
     * Return the project issue information based on the specified project id
     *
     * @param req
     * @param uriInfo
     * @return
     * @throws FoundationException
     */
    @GET
    @Path("{projectId}/issues/{issueId}")
    @Produces(MediaType.APPLICATION_JSON)
    public static Response getProjectIssueInfo(@Context HttpServletRequest req, @Context UriInfo uriInfo) throws FoundationException
    {
        String projectServiceName = uriInfo.getPath();
        return ServiceResource.processServiceRequest(req, DPM_Service+projectServiceName, null, null);
    }

    /**
     * Return the issue collection with details.
     *
     * @param req
     * @param uriInfo
     * @return
     * @throws FoundationException
     */
    @GET
    @Path("{projectId}/issuesDetail/{issueId}")
    @Produces(MediaType.APPLICATION_JSON)
    public static Response getProjectIssuesDetail(@Context HttpServletRequest req, @Context UriInfo uriInfo) throws FoundationException
    {
        String projectServiceName = uriInfo.getPath();
        // The issueId segment is part of the forwarded path, and the service side decides how the
        // detail collection is filtered by it.
        return ServiceResource.processServiceRequest(req, DPM_Service+projectServiceName, null, null);
    }

    /**
     * Return the risk collection based on the specified project
     *
     * @param req
     * @param uriInfo
     * @return
     * @throws FoundationException
     */
    @GET
    @Path("{projectId}/risks")
    @Produces(MediaType.APPLICATION_JSON)
    public static Response getProjectRisks(@Context HttpServletRequest req, @Context UriInfo uriInfo) throws FoundationException
    {
        String projectServiceName = uriInfo.getPath();
        return ServiceResource.processServiceRequest(req, DPM_Service+projectServiceName, null, null);
    }

    /**
     * Return the project risk information based on the specified project id
     *
     * @param req
     * @param uriInfo
     * @return
     * @throws FoundationException
     */
    @GET
    @Path("{projectId}/risks/{riskId}")
    @Produces(MediaType.APPLICATION_JSON)
    public static Response getProjectRiskInfo(@Context HttpServletRequest req, @Context UriInfo uriInfo) throws FoundationException
    {
        String projectServiceName = uriInfo.getPath();
        return ServiceResource.processServiceRequest(req, DPM_Service+projectServiceName, null, null);
    }

    /**
     * Return the risk collection with details
     *
     * @param req
     * @param uriInfo
     * @return
     * @throws FoundationException
     */
    @GET
    @Path("{projectId}/risksDetail/{riskId}")
    @Produces(MediaType.APPLICATION_JSON)
    public static Response getProjectRisksDetail(@Context HttpServletRequest req, @Context UriInfo uriInfo) throws FoundationException
    {
        String projectServiceName = uriInfo.getPath();
        return ServiceResource.processServiceRequest(req, DPM_Service+projectServiceName, null, null);
    }

    /**
     * Return programs assigned projects
     *
     * @param req
     * @param uriInfo
     * @return
     * @throws FoundationException
     */
    @GET
    @Path("programId/{programId}")
    @Produces({MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML, "application/ds-json"})
    public static Response getProgramProjects(@Context HttpServletRequest req, @Context UriInfo uriInfo)
            throws FoundationException
    {
        // This route starts with the fixed segment "programId", which takes precedence over the
        // "{projectId}" template, so a project cannot be addressed with the id "programId".
        String projectServiceName = uriInfo.getPath();
        return ServiceResource.processServiceRequest(req, DPM_Service+projectServiceName, null, null);
    }

    /**
     * Return the information of Workspace Vault
     *
     * @param req
     * @param uriInfo
     * @return
     * @throws FoundationException
     */
    @GET
    @Path("{projectId}/folders/{folderId}")
    @Produces(MediaType.APPLICATION_JSON)
    public static Response getProjectWorkspaceVault(@Context HttpServletRequest req, @Context UriInfo uriInfo) throws FoundationException
    {
        String projectServiceName = uriInfo.getPath();
        return ServiceResource.processServiceRequest(req, DPM_Service+projectServiceName, null, null);
    }

    /**
     * Return list of Workspace Vaults
     *
     * @param req
     * @param uriInfo
     * @return
     * @throws FoundationException
     */
    @GET
    @Path("{projectId}/folders")
    @Produces(MediaType.APPLICATION_JSON)
    public static Response getWorkspaceVaults(@Context HttpServletRequest req, @Context UriInfo uriInfo) throws FoundationException
    {
        String projectServiceName = uriInfo.getPath();
        return ServiceResource.processServiceRequest(req, DPM_Service+projectServiceName, null, null);
    }

    /**
     * Support MODIFY Action through Service Data
     * Updates the workspace vaults under a project (specified project id)
     *
     * @param req
     * @param uriInfo
     * @param serviceData JSON string in service data format
     * @return JSON string in service data format
     * @throws FoundationException
     */
    @PUT
    @Path("{projectId}/folders")
    @Produces(MediaType.APPLICATION_JSON)
    public static Response updateProjectWorkspaceVaults(@Context HttpServletRequest req, @Context UriInfo uriInfo, String serviceData)
            throws FoundationException {
        String projectServiceName = uriInfo.getPath();
        // The PUT, POST and DELETE folder routes forward the same path shape; the action comes
        // from each dataobject's update action, not from the HTTP verb.
        return ServiceResource.processServiceRequest(req, DPM_Service+projectServiceName, null, serviceData);
    }

    /**
     * Support CREATE Action through Service Data
     * Creates new workspace vaults
     *
     * @param req
     * @param uriInfo
     * @param serviceData JSON string in service data format
     * @return JSON string in service data format
     * @throws FoundationException
     */
    @POST
    @Path("{projectId}/folders")
    @Produces(MediaType.APPLICATION_JSON)
    public static Response addProjectWorkspaceVaults(@Context HttpServletRequest req, @Context UriInfo uriInfo, String serviceData)
            throws FoundationException {
        String projectServiceName = uriInfo.getPath();
        return ServiceResource.processServiceRequest(req, DPM_Service+projectServiceName, null, serviceData);
    }

    /**
     * Support DELETE Action through Service Data
     * Deletes workspace vaults
     *
     * @param req
     * @param uriInfo
     * @param serviceData JSON string in service data format
     * @return JSON string in service data format
     * @throws FoundationException
     */
    @DELETE
    @Path("{projectId}/folders/{folderId}")
    @Produces(MediaType.APPLICATION_JSON)
    public static Response deleteProjectWorkspaceVaults(@Context HttpServletRequest req, @Context UriInfo uriInfo, String serviceData)
            throws FoundationException {
        String projectServiceName = uriInfo.getPath();
        // The folderId segment ends up in the service name, while the folders to delete are named
        // in the body.
        return ServiceResource.processServiceRequest(req, DPM_Service+projectServiceName, null, serviceData);
    }
}
