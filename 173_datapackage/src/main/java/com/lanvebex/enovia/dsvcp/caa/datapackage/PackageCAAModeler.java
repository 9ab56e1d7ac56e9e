package com.lanvebex.enovia.dsvcp.caa.datapackage;

import com.lanvebex.enovia.dstdp.util.UIUtil;
import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.service.ServiceResource;
import com.lanvebex.enovia.openapi.documentation.annotation.ApiClassInfo;
import com.lanvebex.enovia.openapi.documentation.annotation.ApiMethodInfo;
import com.lanvebex.platform.restServices.ModelerBase;
import com.lanvebex.platform.restServices.PATCH;

import java.util.List;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.ws.rs.ApplicationPath;
import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.DELETE;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.HttpHeaders;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;
import jakarta.ws.rs.core.UriInfo;

/**
 * The schema names in these annotations must match the e6w service names below.
 */
@ApiClassInfo(title = "Package REST Services", schema = "dsvcp.packages", version = "1.0.0", description = "REST Services for managing the Package.")
@ApplicationPath("/resources/v1/modeler/dsvcp/packages")
@Path("/")
public class PackageCAAModeler extends ModelerBase {
    /**
     * The REST service path.
     */
    public static final String MODELER_PATH = "/v1/modeler/dsvcp/packages";

    /**
     * The e6w service path.
     */
    public static final String E6W_Service = "dsvcp.packages/";

    /**
     * Same as E6W_Service but without the trailing slash, for callers that need the bare service
     * name.
     */
    public static final String E6W_Service1 = "dsvcp.packages";

    /**
     * The e6w context packages service path.
     */
    public static final String E6W_CONTEXTPACKAGES_SERVICE_PATH = "dsvcp.contextpackages/";

    /**
     * The e6w context packages service name.
     */
    public static final String E6W_CONTEXTPACKAGES_SERVICE = "dsvcp.contextpackages";

    /**
     * This is injected per request by JAX-RS; no shown method reads it.
     */
    @Context
    HttpHeaders headers;

    @Override
    public Class<?>[] getServices() {
        // Only this class is registered, so every endpoint must be declared on it.
        return new Class[]{ PackageCAAModeler.class };
    }

    /**
     * Get all the packages.
     * 
     * @param request
     * @param ui
     * @return Response
     * @throws FoundationException
     */
    @GET
    @Path("")
    @Produces({ MediaType.APPLICATION_JSON })
    @ApiMethodInfo(summary = "Get all the packages.", schema = "dsvcp.packages", exposition = ApiMethodInfo.Visibility.Internal)
    public Response getPackages(@Context HttpServletRequest request, @Context UriInfo ui) throws FoundationException {
        // The request path is appended to the e6w service path, so the URI under this modeler
        // selects the service operation.
        return ServiceResource.processServiceRequest(request, (E6W_Service + ui.getPath()), null, null, true);
    }

    /**
     * Get the package based on id.
     * 
     * @param request
     * @param ui
     * @return Response
     * @throws FoundationException
     */
    @GET
    @Path("{id}")
    @ApiMethodInfo(summary = "Get details of specific Package.", schema = "dsvcp.packages", exposition = ApiMethodInfo.Visibility.Internal)
    @Produces({ MediaType.APPLICATION_JSON })
    public Response getPackageDetails(@Context HttpServletRequest request, @Context UriInfo ui) throws FoundationException {
        return ServiceResource.processServiceRequest(request, (E6W_Service + ui.getPath()), null, null, true);
    }

    /**
     * Get the packages associated to the context with the given id.
     * 
     * @param request
     * @param ui
     * @return Response
     * @throws FoundationException
     */
    @GET
    @Path("context/{id}")
    @ApiMethodInfo(summary = "Get list of all Packages associated to a specific context.", schema = "dsvcp.contextpackages", exposition = ApiMethodInfo.Visibility.Internal)
    @Produces({ MediaType.APPLICATION_JSON })
    public Response getPackagesOfContexts(@Context HttpServletRequest request, @Context UriInfo ui) throws FoundationException {
        // The path is split on "//" and the third element is taken as the context id, so this
        // relies on the path holding at least three such parts; a shorter path makes get(2) throw
        // IndexOutOfBoundsException.
        List<String> path = UIUtil.split(ui.getPath(), "//");
        // Unlike the other endpoints, this one forwards only the extracted id to the context
        // packages service, not the whole request path.
        return ServiceResource.processServiceRequest(request, (E6W_CONTEXTPACKAGES_SERVICE_PATH + path.get(2)), null, null, true);
    }

    /**
     * Create the Package.
     * 
     * @param request
     * @param ui
     * @param body
     *            JSON Request
     * @return Response
     * @throws FoundationException
     */

    @POST
    @Path("")
    @Produces({ MediaType.APPLICATION_JSON })
    @Consumes({ MediaType.APPLICATION_JSON })
    @ApiMethodInfo(summary = "Create the Package. ", schema = "dsvcp.packages", schemaBody = "dsvcp.packages", exposition = ApiMethodInfo.Visibility.Internal)
    public Response createPackage(@Context HttpServletRequest request, @Context UriInfo ui, String body) throws FoundationException {
        // The raw JSON body is passed through unchanged; it is parsed by the e6w service, not
        // here.
        return ServiceResource.processServiceRequest(request, (E6W_Service + ui.getPath()), null, body, true);
    }

    /**
     * Modify the Package.
     * 
     * @param request
     * @param ui
     * @param body
     *            JSON Request
     * @return Response
     * @throws FoundationException
     */
    @PATCH
    @Path("{id}")
    @Produces({ MediaType.APPLICATION_JSON })
    @Consumes({ MediaType.APPLICATION_JSON })
    @ApiMethodInfo(summary = "Modify the Package.", schema = "dsvcp.packages", schemaBody = "dsvcp.packages", exposition = ApiMethodInfo.Visibility.Internal)
    public Response modifyPackage(@Context HttpServletRequest request, @Context UriInfo ui, String body) throws FoundationException {
        return ServiceResource.processServiceRequest(request, (E6W_Service + ui.getPath()), null, body, true);
    }

    /**
     * Delete the Package.
     * 
     * @param request
     * @param ui
     * @param body
     *            JSON Request
     * @return Response
     * @throws FoundationException
     */
    @DELETE
    @Path("{id}")
    @Produces({ MediaType.APPLICATION_JSON })
    @ApiMethodInfo(summary = "Delete package.", schema = "dsvcp.packages", schemaBody = "dsvcp.packages", exposition = ApiMethodInfo.Visibility.Internal)
    public Response deletePackage(@Context HttpServletRequest request, @Context UriInfo ui, String body) throws FoundationException {
        // The last argument is false here, while every other endpoint passes true.
        return ServiceResource.processServiceRequest(request, (E6W_Service + ui.getPath()), null, body, false);
    }

}
