/*
 * Exposes JAX-RS endpoints for parts and passes each request to
 * ServiceResource.processServiceRequest. Each handler builds the service name by prefixing the
 * request's relative path with E6W_Service, so the choice of operation is made there, not here.
 * POST, PUT and DELETE pass the raw request body. The GET handlers pass null for the body.
 * getServices registers this class as the only resource class.
 */
package com.lanvebex.enovia.partmanagement.restservice.impl;

import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.service.ServiceResource;
import com.lanvebex.platform.restServices.ModelerBase;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.ws.rs.ApplicationPath;
import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.DELETE;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.PUT;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;
import jakarta.ws.rs.core.UriInfo;

@ApplicationPath("/resources/v2/partmodeler/parts")
public class RSPartModeler extends ModelerBase  {
    /**
     * Joined directly to UriInfo.getPath() with no separator added, so the trailing slash is
     * needed. Example: a path of "123" gives the service name "e6w.parts/123".
     */
    public static final String E6W_Service = "e6w.parts/";

    public Class<?>[] getServices() {
        return new Class<?>[]{ RSPartModeler.class };
    }
    @POST
    @Path("/")
    @Produces({ MediaType.APPLICATION_JSON ,"application/ds-json"})
    public static Response createPart(@Context HttpServletRequest request, @Context UriInfo sUriInfo, String inputStream)
    throws FoundationException {
    	
          // The third argument is null in every handler of this class.
          return ServiceResource.processServiceRequest(request, E6W_Service + sUriInfo.getPath(), null, inputStream);
    }
    
    @PUT
    @Path("/")
    @Produces({ MediaType.APPLICATION_JSON })
    public static Response modifyParts(@Context HttpServletRequest request, @Context UriInfo sUriInfo, String inputStream)
    throws FoundationException {
    	
          return ServiceResource.processServiceRequest(request, E6W_Service + sUriInfo.getPath(), null, inputStream);
    }
    
    @DELETE
    @Path("/")
    @Produces({ MediaType.APPLICATION_JSON })
    public static Response deleteParts(@Context HttpServletRequest request, @Context UriInfo sUriInfo, String inputStream)
    throws FoundationException {
    	
          return ServiceResource.processServiceRequest(request, E6W_Service + sUriInfo.getPath(), null, inputStream);
    }
    
    @GET
    @Path("/{objectId}")
    @Produces({ MediaType.APPLICATION_JSON ,"application/ds-json"})
    @Consumes({ MediaType.APPLICATION_JSON,"application/ds-json"})
    public static Response getPart(@Context HttpServletRequest request, @Context UriInfo sUriInfo)
    throws FoundationException {
    	
          return ServiceResource.processServiceRequest(request, E6W_Service + sUriInfo.getPath(), null, null);
    }

    @GET
    @Path("/")
    @Produces({ MediaType.APPLICATION_JSON,"application/ds-json" })
    @Consumes({ MediaType.APPLICATION_JSON ,"application/ds-json"})
    public static Response getAllPart(@Context HttpServletRequest request, @Context UriInfo sUriInfo)
    throws FoundationException {
    	
          return ServiceResource.processServiceRequest(request, E6W_Service + sUriInfo.getPath(), null, null);
    }
    
    
    
}
