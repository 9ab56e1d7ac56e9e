/*
 * Exposes e-sign configuration operations as a JAX-RS resource and forwards every request to the
 * foundation service layer. Most handlers read the request path from UriInfo, prefix it with
 * E6W_Service and hand it to ServiceResource.processServiceRequest. They pass along the raw
 * request body, or null, and return that Response unchanged. No handler parses ids or bodies
 * itself. The active lookup adds a trailing true argument, and the update call forwards
 * E6W_Service without the path.
 */
package com.lanvebex.enovia.esignconfig;

import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.service.ServiceResource;
import com.lanvebex.platform.restServices.ModelerBase;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.ApplicationPath;
import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.UriInfo;

@ApplicationPath("/resources/v1/modeler/ESignConfig")
@Path("/")
public class ESignConfigModeler extends ModelerBase {
	/**
	 * The trailing slash keeps the prefix apart from the appended request path;
	 * ESignConfigService.reviseESignConfig also passes this constant to ServiceSave.
	 */
	public static final String E6W_Service = "ESign.Config/";

	/**
	 * Lists only this class as a service class for the modeler base.
	 */
	public Class<?>[] getServices() {
		return new Class[] { ESignConfigModeler.class };
	}

	@GET
	@Path("")
	@Produces("application/json")
	public static Response getAllEsignConfig(@Context HttpServletRequest request, @Context UriInfo uri)
			throws FoundationException {
		String path = uri.getPath();
		Response response = ServiceResource.processServiceRequest(request, E6W_Service + path, null, null);
		return response;
	}
	
	/**
	 * objId is not bound to a parameter; it reaches the service only inside the forwarded path.
	 */
	@GET
	@Path("{objId}")
	@Produces("application/json")
	public static Response getEsignConfig(@Context HttpServletRequest request, @Context UriInfo uri)
			throws FoundationException {
		String path = uri.getPath();
		Response response = ServiceResource.processServiceRequest(request, E6W_Service + path, null, null);
		return response;
	}
	
	/**
	 * The literal segment active outranks the {objId} template in JAX-RS matching, so GET active
	 * lands here rather than in getEsignConfig; only this handler passes the trailing true
	 * argument.
	 */
	@GET
	@Path("active")
	@Produces("application/json")
	public static Response getActiveEsignConfig(@Context HttpServletRequest request, @Context UriInfo uri)
			throws FoundationException {
		String path = uri.getPath();
		Response response = ServiceResource.processServiceRequest(request, E6W_Service + path, null, null, true);
		return response;
	}

	@POST
	@Path("")
	@Consumes({ "application/json" })
	@Produces("application/json")
	public static Response CreateEsignConfig(@Context HttpServletRequest request, @Context UriInfo uri, String postBody)
			throws FoundationException {
		String path = uri.getPath();
		// postBody is forwarded unparsed as the JSON body.
		Response response = ServiceResource.processServiceRequest(request, E6W_Service + path, null, postBody);
		return response;
	}
	
	@POST
	@Path("{objId}/promoteESign")
	@Produces("application/json")
	public static Response promoteEsign(@Context HttpServletRequest request, @Context UriInfo uri, String postBody)
			throws FoundationException {
		String path = uri.getPath();
		Response response = ServiceResource.processServiceRequest(request, E6W_Service + path, null, postBody);
		return response;
	}
	
	@POST
	@Path("{objId}/demoteESign")
	@Produces("application/json")
	public static Response demoteEsign(@Context HttpServletRequest request, @Context UriInfo uri, String postBody)
			throws FoundationException {
		String path = uri.getPath();
		Response response = ServiceResource.processServiceRequest(request, E6W_Service + path, null, postBody);
		return response;
	}
	
	@POST
	@Path("{objId}/reviseESign")
	@Produces("application/json")
	public static Response reviseESignConfig(@Context HttpServletRequest request, @Context UriInfo uri, String postBody) throws FoundationException {
		String path = uri.getPath();
		Response response = ServiceResource.processServiceRequest(request, E6W_Service + path, null, postBody);
		return response;
	}
	
	@PUT
	@Path("")
	@Produces("application/json")
	public static Response updateESignConfig(@Context HttpServletRequest request, @Context UriInfo uri, String postBody) throws FoundationException {
		// Unlike the other handlers, this one forwards the bare prefix without uri.getPath(), and
		// uri goes unused.
		Response response = ServiceResource.processServiceRequest(request, E6W_Service, null, postBody);
		return response;
	}
	
	@DELETE
	@Path("")
	@Produces("application/json")
	public static Response deleteESignConfig(@Context HttpServletRequest request, @Context UriInfo uri, String postBody) throws FoundationException {
		// DELETE forwards a body in the same way as the POST handlers.
		String path = uri.getPath();
		Response response = ServiceResource.processServiceRequest(request, E6W_Service + path, null, postBody);
		return response;
	}
	
	@PUT
	@Path("{objId}/owner")
	@Produces("application/json")
	public static Response modifyEsignOwner(@Context HttpServletRequest request, @Context UriInfo uri, String postBody) throws FoundationException {
		String path = uri.getPath();
		// The objId/owner path and postBody are passed on unchanged.
		Response response = ServiceResource.processServiceRequest(request, E6W_Service + path, null, postBody);
		return response;
	}
	

	
}
