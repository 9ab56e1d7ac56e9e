/*
 * Exposes the right-click menu as a JAX-RS GET resource under /resources/v1/ui/rmbMenu/getRMBMenu
 * producing JSON. The method itself does no menu work; it hands the request to
 * ServiceResource.processServiceRequest.
 */
package com.lanvebex.enovia.e6wv2.rmbmenu;

import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.service.ServiceResource;
import com.lanvebex.platform.restServices.ModelerBase;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.ws.rs.ApplicationPath;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;
import jakarta.ws.rs.core.UriInfo;

@ApplicationPath("/resources/v1/ui/rmbMenu")
@Path("/")
public class ENXSBRMBMenuServiceModeler extends ModelerBase {
    public static final String RMBMENU_SERVICE = "rmbMenu" + "/";

    @Override
    public Class<?>[] getServices() {
        return new Class[] { ENXSBRMBMenuServiceModeler.class };
    }

    @GET
    @Path("/getRMBMenu")
    @Produces(MediaType.APPLICATION_JSON)
    public static Response getRMBMenu(@Context HttpServletRequest request,
            @Context UriInfo info)
            throws FoundationException {
        // The service name is "rmbMenu/" followed by the request path relative to the base URI;
        // the last two arguments are passed as null.
        return ServiceResource.processServiceRequest(request, RMBMENU_SERVICE + info.getPath(), null, null);
    }
}
