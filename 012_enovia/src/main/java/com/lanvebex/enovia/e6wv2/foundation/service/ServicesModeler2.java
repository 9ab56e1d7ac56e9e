/*
 * JAX-RS resource rooted at the service path itself, forwarding every verb to
 * ServiceResource.processServiceRequest with an extra true argument. Unlike the path-parameter
 * style, each handler takes the sub-path from UriInfo.getPath(), so the template below only
 * controls matching. POSTs split three ways: form-urlencoded bodies, a dedicated route for paths
 * ending in /read, and any other body. The /read route trims the suffix before forwarding and adds
 * a further true argument. Handlers are static and hold no state, so each call depends only on its
 * request.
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
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.MultivaluedMap;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.UriInfo;

@ApplicationPath("/resources/v3/e6w/service")
@Path("/")
public class ServicesModeler2 extends ModelerBase {

	/**
	 * The named group is never read back as a parameter; it only widens the match so nested paths
	 * such as a/b/c reach these handlers.
	 */
	private static final String SERVICE_FULLPATH = "/{servicePath : .*}";
	
	/**
	 * Only delegates to ModelerBase; no state of its own is set up.
	 */
	public ServicesModeler2() {
		super();
	}

	/**
	 * Returns a fresh array naming just this class, so only these handlers are registered.
	 */
	@Override
	public Class<?>[] getServices() {
		return new Class[] { ServicesModeler2.class };
	}

	@GET
	@Path(SERVICE_FULLPATH)
	@Produces({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML, "application/ds-json" })
	public static Response getServiceData(@Context HttpServletRequest request,
			@Context UriInfo uriInfo) throws FoundationException {
		return ServiceResource.processServiceRequest(request, uriInfo.getPath(), null, null,true);
	}
	
	@POST
	@Path(SERVICE_FULLPATH)
	@Produces({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML, "application/ds-json" })
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
	public static Response processPostServiceForm(@Context HttpServletRequest request, @Context UriInfo uriInfo, MultivaluedMap<String, String> form) throws FoundationException {
		return ServiceResource.processServiceRequest(request,uriInfo.getPath(), form, null,true);
	}
		
	/**
	 * The literal /read suffix makes this template more specific than the catch-all, so POSTs
	 * ending in /read land here rather than in processPostServiceBody.
	 */
	@POST
	@Path(SERVICE_FULLPATH+"/read")	
	@Produces(MediaType.APPLICATION_JSON)
	public static Response processReadPostServiceBody(@Context HttpServletRequest request,
			@Context UriInfo uriInfo, String body) throws FoundationException {
		// Drops the last four characters ("read") but keeps the preceding slash, e.g.
		// "orders/read" is forwarded as "orders/".
		return ServiceResource.processServiceRequest(request, uriInfo.getPath().substring(0,uriInfo.getPath().length() - 4), null, body,true,true);
	}
	
	@POST
	@Path(SERVICE_FULLPATH)
	@Produces({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML, "application/ds-json" })
	public static Response processPostServiceBody(@Context HttpServletRequest request,
			@Context UriInfo uriInfo, String body) throws FoundationException {
		return ServiceResource.processServiceRequest(request, uriInfo.getPath(), null, body,true);
	}

	/**
	 * PUT and DELETE differ from the body POST only in the HTTP verb; all three pass the raw body
	 * and the same flag.
	 */
	@PUT
	@Path(SERVICE_FULLPATH)
	@Produces({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML, "application/ds-json" })
	public static Response processPutServiceBody(@Context HttpServletRequest request,
			@Context UriInfo uriInfo, String body) throws FoundationException {
		return ServiceResource.processServiceRequest(request, uriInfo.getPath(), null, body,true);
	}

	@DELETE
	@Path(SERVICE_FULLPATH)
	@Produces({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML, "application/ds-json" })
	public static Response processDeleteServiceBody(@Context HttpServletRequest request,
			@Context UriInfo uriInfo, String body) throws FoundationException {
		return ServiceResource.processServiceRequest(request, uriInfo.getPath(), null, body,true);
	}

}
