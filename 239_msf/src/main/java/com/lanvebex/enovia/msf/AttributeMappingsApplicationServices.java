/*
 * Exposes the attribute mapping service over REST at the MSOfficeMapping table-views path. Every
 * request is forwarded to the generic service dispatcher under the msf.AttributeMappings.v1
 * service name.
 */
package com.lanvebex.enovia.msf;

import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.service.ServiceResource;
import com.lanvebex.platform.restServices.ModelerBase;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.ws.rs.ApplicationPath;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.PUT;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.Response;
import jakarta.ws.rs.core.UriInfo;

@ApplicationPath("/resources/v2/application/msf/tableviews/MSOfficeMapping")
public class AttributeMappingsApplicationServices extends ModelerBase {

    /**
     * The request's relative path is appended after the slash, so the dispatcher gets the service
     * name followed by the requested operation path.
     */
    static final String E6W_Service_Name = "msf.AttributeMappings.v1";
    private static final String E6W_Service_Path = E6W_Service_Name + "/";

    @Override
    public Class<?>[] getServices() {
        return new Class<?>[] { AttributeMappingsApplicationServices.class };
    }

    @GET
    @Path("")
    @Produces({ "application/json" })
    public static Response getAttributeMappings(@Context HttpServletRequest request, @Context UriInfo info) throws FoundationException {
        // Reads pass no body.
        return ServiceResource.processServiceRequest(request, E6W_Service_Path + info.getPath(), null, null);
    }



    @PUT
    @Path("")
    @Produces({ "application/json" })
    public static Response modifyAttributeMappings(@Context HttpServletRequest request, @Context UriInfo info, String body) throws FoundationException {
        // The raw request body is forwarded unchanged, and the dispatcher routes it to the update
        // handling.
        return ServiceResource.processServiceRequest(request, E6W_Service_Path + info.getPath(), null, body);
    }

}
