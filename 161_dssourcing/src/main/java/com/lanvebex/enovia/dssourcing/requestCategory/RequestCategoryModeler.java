/*
 * Exposes a JAX-RS GET endpoint on the request-category modeler path and forwards each call to the
 * foundation service layer. getRequestCategory joins the service name with the request's relative
 * path and hands both the request and that name to ServiceResource.processServiceRequest, which
 * produces the response. getServices registers this class alone.
 */
package com.lanvebex.enovia.dssourcing.requestCategory;

import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.service.ServiceResource;
import com.lanvebex.enovia.openapi.documentation.annotation.ApiClassInfo;
import com.lanvebex.enovia.openapi.documentation.annotation.ApiMethodInfo;
import com.lanvebex.platform.restServices.ModelerBase;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.ws.rs.ApplicationPath;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.Response;
import jakarta.ws.rs.core.UriInfo;

@ApiClassInfo(title = "RequestCategoryModeler REST Services", schema = "dssourcing.requestCategory", version = "1.0.0", description = "REST Services for managing the Type definition.")
@ApplicationPath("/resources/v1/modeler/dssourcing/requestCategory")
@Path("/")
public class RequestCategoryModeler extends ModelerBase {

    /**
     * The trailing slash lets the relative URI path be appended directly; the path abc gives
     * dssourcing.requestCategory/abc.
     */
    public static final String E6W_Service = "dssourcing.requestCategory/";
    public static final String E6W_Service1 = "dssourcing.requestCategory";
    public static final String MODELER_PATH = "/v1/modeler/dssourcing/requestCategory";

    public Class<?>[] getServices() {

        Class<?>[] services = { (Class<?>) RequestCategoryModeler.class };

        return services;
    }

    @GET
    @Path("")
    @Produces("application/json")
    @ApiMethodInfo(summary = "Get all the Request Category applicable to Request Template.", schema = "dssourcing.requestCategory", exposition = ApiMethodInfo.Visibility.Internal)
    public static Response getRequestCategory(@Context HttpServletRequest request, @Context UriInfo ui) throws FoundationException {
        // The service name is this class's constant followed by the path relative to the
        // application root.
        return ServiceResource.processServiceRequest(request, E6W_Service + ui.getPath(), null, null, true );
    }

}
