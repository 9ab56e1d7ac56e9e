/*
 * Serves a JSON GET endpoint under the EBOM application path and passes each request to
 * ServiceResource, naming the target service by the E6W_Service prefix plus the request path.
 */
package com.lanvebex.enovia.bom.restservice.impl;

import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.service.ServiceResource;
import com.lanvebex.platform.restServices.ModelerBase;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.ApplicationPath;
import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.UriInfo;

@ApplicationPath("/resources/v2/BOMModeler/EBOM")
public class RSBOMModeler extends ModelerBase {

    /**
     * The trailing slash separates this prefix from the path appended in getBOM.
     */
    public static final String E6W_Service = "e6w.ebomInfo/";
    
    @Override
    public Class<?>[] getServices() {
        // This class is the only one reported, so getBOM is the only endpoint published.
        return new Class[] { RSBOMModeler.class };
    }

    @GET
    @Path("/{objectId}")
    @Produces({ MediaType.APPLICATION_JSON, "application/ds-json" })
    @Consumes({ MediaType.APPLICATION_JSON, "application/ds-json" })
    public static Response getBOM(@Context HttpServletRequest req, @Context UriInfo uriInfo) throws FoundationException {
    
    	// UriInfo.getPath returns the whole path relative to the base URI, not only the objectId
    	// template value.
    	String objectId = uriInfo.getPath();
    	return ServiceResource.processServiceRequest(req, E6W_Service+objectId , null, null);
    }
}
