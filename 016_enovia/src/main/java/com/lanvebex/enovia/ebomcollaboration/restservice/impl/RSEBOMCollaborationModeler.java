/*
 * Exposes one JAX-RS POST endpoint under /resources/v2/partmodeler/ebomcollaboration and forwards
 * each call to the shared service dispatcher. getServices registers only this class.
 * collaborateAllParts prefixes the request's relative path with "e6w.ebomcollaboration/" and
 * passes the servlet request and raw body to ServiceResource.processServiceRequest. It returns
 * that call's Response unchanged.
 */
package com.lanvebex.enovia.ebomcollaboration.restservice.impl;

import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.service.ServiceResource;
import com.lanvebex.platform.restServices.ModelerBase;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.ws.rs.ApplicationPath;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;
import jakarta.ws.rs.core.UriInfo;

@ApplicationPath("/resources/v2/partmodeler/ebomcollaboration")
public class RSEBOMCollaborationModeler extends ModelerBase {

	/**
	 * Constructor
	 */
	public RSEBOMCollaborationModeler() {
		super();
	}

	// get Class list for rest services in JAVA side
	public Class<?>[] getServices() {

		// Returning only this class makes the POST handler below the only resource registered by
		// this modeler.
		final Class<?> CLASSES[] = { RSEBOMCollaborationModeler.class, };
		return CLASSES;

	}

	// service prefix for dispatching
	public static final String E6W_Service = "e6w.ebomcollaboration/";

	@POST
	@Path("/")
	@Produces(MediaType.APPLICATION_JSON)
	public static Response collaborateAllParts(@Context HttpServletRequest request, @Context UriInfo pathInfo,
			String body) throws FoundationException {

		// service dispatching
		return ServiceResource.processServiceRequest(request, E6W_Service + pathInfo.getPath(), null, body);

	}

}
