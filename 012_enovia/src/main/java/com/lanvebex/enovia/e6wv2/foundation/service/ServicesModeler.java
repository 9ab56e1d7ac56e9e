/*
 * JAX-RS resource that catches every path under its service root and forwards each GET, POST, PUT
 * and DELETE to ServiceResource.processServiceRequest with the captured sub-path. The handlers
 * differ only in what they pass along: the form map for URL-encoded POSTs, the raw body string for
 * the other POST, PUT and DELETE calls, and neither for GET.
 */
package com.lanvebex.enovia.e6wv2.foundation.service;

import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.platform.restServices.ModelerBase;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.ApplicationPath;
import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.MultivaluedMap;
import javax.ws.rs.core.Response;

@ApplicationPath("/resources/v2/e6w")
@Path("/service")
public class ServicesModeler extends ModelerBase {

	/**
	 * The ".*" regex lets the parameter span slashes, so a request to service/a/b yields
	 * servicePath "a/b" rather than failing to match.
	 */
	private static final String SERVICE_FULLPATH = "/{servicePath : .*}";
	private static final String SERVICE_PATH = "servicePath";

	/**
	 * Registers only this class, so the modeler exposes exactly the handlers declared here.
	 */
	@Override
	public Class<?>[] getServices() {
		Class<?>[] scladd = { ServicesModeler.class };
		return scladd;
	}

	@GET
	@Path(SERVICE_FULLPATH)
	@Produces({ "application/json", "application/xml", "application/ds-json" })
	public Response getServiceData(@Context HttpServletRequest request, @PathParam(SERVICE_PATH) String servicePath)
			throws FoundationException {
		return ServiceResource.processServiceRequest(request, servicePath, null, null);
	}

	@POST
	@Path(SERVICE_FULLPATH)
	@Produces({ "application/json", "application/xml", "application/ds-json" })
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
	public Response processPostServiceForm(@Context HttpServletRequest request,
			@PathParam(SERVICE_PATH) String servicePath, MultivaluedMap<String, String> form) throws FoundationException {
		return ServiceResource.processServiceRequest(request, servicePath, form, null);
	}

	@POST
	@Path(SERVICE_FULLPATH)
	@Produces({ "application/json", "application/xml", "application/ds-json" })
	public Response processPostServiceBody(@Context HttpServletRequest request,
			@PathParam(SERVICE_PATH) String servicePath, String body) throws FoundationException {
		return ServiceResource.processServiceRequest(request, servicePath, null, body);
	}

	@PUT
	@Path(SERVICE_FULLPATH)
	@Produces({ "application/json", "application/xml", "application/ds-json" })
	public Response processPutServiceBody(@Context HttpServletRequest request,
			@PathParam(SERVICE_PATH) String servicePath, String body) throws FoundationException {
		return ServiceResource.processServiceRequest(request, servicePath, null, body);
	}

	/**
	 * The DELETE body is forwarded like a PUT body; an empty request yields an empty string.
	 */
	@DELETE
	@Path(SERVICE_FULLPATH)
	@Produces({ "application/json", "application/xml", "application/ds-json" })
	public Response processDeleteServiceBody(@Context HttpServletRequest request,
			@PathParam(SERVICE_PATH) String servicePath, String body) throws FoundationException {
		return ServiceResource.processServiceRequest(request, servicePath, null, body);
	}

}
