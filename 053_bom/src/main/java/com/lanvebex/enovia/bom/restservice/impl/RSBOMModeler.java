/*
 * Exposes a JAX-RS GET endpoint under the EBOM modeler path that hands each request, unchanged, to
 * a foundation service named by the prefix plus the request path, and returns that service's
 * response.
 */
package com.lanvebex.enovia.bom.restservice.impl;

import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.service.ServiceResource;
import com.lanvebex.platform.restServices.ModelerBase;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.ws.rs.ApplicationPath;
import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.Response;
import jakarta.ws.rs.core.UriInfo;

@ApplicationPath("/resources/v2/BOMModeler/EBOM")
public class RSBOMModeler extends ModelerBase {

    /**
     * The trailing slash separates the prefix from the request path appended in getBOM.
     */
    public static final String E6W_Service = "e6w.ebomInfo/";

    @Override
    public Class<?>[] getServices() {
        return new Class<?>[] {RSBOMModeler.class};
    }

    @GET
    @Path("/{objectId}")
    @Produces({"application/json", "application/ds-json" })
    @Consumes({"application/json", "application/ds-json" })
    public static Response getBOM( @Context HttpServletRequest httpRequest, @Context UriInfo info)
            throws FoundationException {

        //fetch BOM description
         String strServiceName = E6W_Service + info.getPath();
         // A request path p becomes the service name 'e6w.ebomInfo/' + p, and the two further
         // arguments are passed as null.
         Response serviceResponse = ServiceResource.processServiceRequest(httpRequest, strServiceName, null, null);
         return serviceResponse;

    }

}
