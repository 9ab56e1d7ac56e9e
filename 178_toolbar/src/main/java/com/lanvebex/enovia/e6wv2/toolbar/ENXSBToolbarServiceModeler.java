/*
 * Exposes a JAX-RS GET endpoint that returns JSON by handing the HTTP request to
 * ServiceResource.processServiceRequest. The service name it passes is the toolbar prefix joined
 * to the request path, and the class lists itself as its only service.
 */
package com.lanvebex.enovia.e6wv2.toolbar;

import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.service.ServiceResource;
import com.lanvebex.platform.restServices.ModelerBase;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.ws.rs.ApplicationPath;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.Response;
import jakarta.ws.rs.core.UriInfo;

/**
 * ToolbarServiceModeler for the entry point to the service
 *
 */
@Path("/")
@ApplicationPath("/resources/v1/ui/toolbar")
public class ENXSBToolbarServiceModeler extends ModelerBase {

	public static final String TOOLBAR_SERVICE = "toolbar/";

	@Override
	public Class<?>[] getServices() {
		return new Class<?>[] { ENXSBToolbarServiceModeler.class };
	}
	
	/****************************** /resources/v1/ui/toolbar/getToolbar/ ******************************/
	@GET
	@Path("/getToolbar")
	@Produces("application/json")
	public static Response getToolbar(@Context HttpServletRequest request,@Context UriInfo uriInfo) throws FoundationException {
		// A relative path of "getToolbar" gives the service name "toolbar/getToolbar". Both
		// remaining arguments are passed as null.
		return ServiceResource.processServiceRequest(request,
				TOOLBAR_SERVICE + uriInfo.getPath(), null, null);
	}
}
