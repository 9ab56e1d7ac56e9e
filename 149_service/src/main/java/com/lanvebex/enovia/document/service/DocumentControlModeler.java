/*
 * Exposes REST endpoints under the my-controlled-documents application path and passes each
 * request to ServiceResource.processServiceRequest with a service name. The JSON response is
 * whatever that named service returns. GET and POST on the root both use the MYCTRLDOCS_SERVICE
 * prefix, while GET on /alldocuments uses its own dotted service name.
 */
package com.lanvebex.enovia.document.service;

import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.service.ServiceResource;
import com.lanvebex.enovia.openapi.documentation.annotation.ApiMethodInfo;
import com.lanvebex.enovia.openapi.documentation.annotation.ApiMethodInfo.Visibility;
import com.lanvebex.platform.restServices.ModelerBase;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.ws.rs.ApplicationPath;
import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.MultivaluedMap;
import jakarta.ws.rs.core.Response;
import jakarta.ws.rs.core.UriInfo;

@ApplicationPath("/resources/v1/modeler/controldocuments/myctrldocs")/* $NON-NLS-1$ */
@Path("/") /* $NON-NLS-1$*/
public class DocumentControlModeler extends ModelerBase {

    /**
     * Service-name prefix. Its trailing slash lets getMyDocuments append the request path straight
     * after it, and getMultipleDocuments passes it unchanged.
     */
    public static final String MYCTRLDOCS_SERVICE = "controldocuments.myctrldocs/"; /* $NON-NLS-1$ */

    /**
     * Registers only this class as the service class for the application path.
     */
    @Override
    public Class<?>[] getServices() {
        return new Class[] {DocumentControlModeler.class};
    }
    
    @SuppressWarnings({ "rawtypes", "unchecked" })
    @GET
    @Path("/")
    @Produces(MediaType.APPLICATION_JSON)
    public static Response getMyDocuments(@Context HttpServletRequest request,
            @Context UriInfo uriInfo) throws FoundationException {
        // Appends the request path, relative to the base URI, to the prefix and passes no inputs,
        // so the service works from the request alone.
        return ServiceResource.processServiceRequest(request, MYCTRLDOCS_SERVICE + uriInfo.getPath(), null, null);
    }

    @POST
    @Path("")
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes({MediaType.APPLICATION_FORM_URLENCODED})
    @ApiMethodInfo(summary = "Get the documents for a given set of document IDs." , schema = "documents",exposition = Visibility.Public)
    public static Response getMultipleDocuments(@Context HttpServletRequest request, MultivaluedMap<String,String> serviceInputs) throws FoundationException {
        // Shares the root path with getMyDocuments and is told apart only by POST. The
        // form-encoded fields go through as the service inputs.
        return ServiceResource.processServiceRequest(request, MYCTRLDOCS_SERVICE, serviceInputs, null);
    }
    @SuppressWarnings({ "rawtypes", "unchecked" })
	@GET
    @Path("/alldocuments")
    @Produces(MediaType.APPLICATION_JSON)
    public static Response getAllDocuments(@Context HttpServletRequest request,
            @Context UriInfo uriInfo) throws FoundationException {
        // Uses a fixed service name ending in ".alldocuments" instead of the slash prefix plus
        // path, and passes no inputs.
        return ServiceResource.processServiceRequest(request, "controldocuments.myctrldocs.alldocuments", null, null);
    }
}
