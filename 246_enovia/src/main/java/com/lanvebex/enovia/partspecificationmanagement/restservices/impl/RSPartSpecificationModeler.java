/*
 * Offers create, delete and read of part specifications as JAX-RS endpoints that forward to a
 * shared dispatcher. Each handler prefixes the relative request path with E6W_Service. It then
 * hands the servlet request, that path and any body to ServiceResource.processServiceRequest and
 * returns its Response as is. There is no PUT handler, so modification has no endpoint in this
 * class.
 */
package com.lanvebex.enovia.partspecificationmanagement.restservices.impl;

import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.service.ServiceResource;
import com.lanvebex.platform.restServices.ModelerBase;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.ApplicationPath;
import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.UriInfo;

@ApplicationPath("/resources/v2/partspecificationmodeler/partspecifications")
public class RSPartSpecificationModeler extends ModelerBase {

	/**
	 * The capital S is kept as written in the service path, so a relative path "x" becomes
	 * "e6w.Specifications/x".
	 */
	public static final String E6W_Service = "e6w.Specifications/";

	@Override
	public Class<?>[] getServices() {
		Class<?>[] classes = { RSPartSpecificationModeler.class };
		return classes;
	}

	@POST
	@Path("/")
	@Produces(MediaType.APPLICATION_JSON)
	public static Response createSpecifications(@Context HttpServletRequest httpServletRequest,
			@Context UriInfo uriInfo, String content) throws FoundationException {

		String URIPath = uriInfo.getPath();
		// POST and DELETE forward the raw body as content; only the GET handlers pass null.
		Response response = ServiceResource.processServiceRequest(httpServletRequest, 
				E6W_Service + URIPath, null, content);
		return response;
	}

	@DELETE
	@Path("/")
	@Produces(MediaType.APPLICATION_JSON)
	public static Response deleteSpecifications(@Context HttpServletRequest httpServletRequest,
			@Context UriInfo uriInfo, String content) throws FoundationException {

		String URIPath = uriInfo.getPath();
		Response response = ServiceResource.processServiceRequest(httpServletRequest,
				E6W_Service + URIPath, null, content);
		return response;
	}
	@GET
	@Path("/{objectId}")
	@Produces({ MediaType.APPLICATION_JSON, "application/ds-json" })
	@Consumes({ MediaType.APPLICATION_JSON, "application/ds-json" })
	public static Response getSpecifications(@Context HttpServletRequest httpServletRequest, @Context UriInfo uriInfo) throws FoundationException {

		String URIPath = uriInfo.getPath();
		// The {objectId} template only selects this handler, and the id travels to the dispatcher
		// inside URIPath.
		Response response = ServiceResource.processServiceRequest(httpServletRequest, 
				E6W_Service + URIPath, null, null);
		return response;
	}

	@GET
	@Path("")
	@Produces({ MediaType.APPLICATION_JSON, "application/ds-json" })
	@Consumes({ MediaType.APPLICATION_JSON, "application/ds-json" })
	public static Response getAllSpecifications(@Context HttpServletRequest httpServletRequest,
			@Context UriInfo uriInfo) throws FoundationException {

		String URIPath = uriInfo.getPath();
		Response response = ServiceResource.processServiceRequest(httpServletRequest,E6W_Service + URIPath, null,null);
		return response;
	}

}
