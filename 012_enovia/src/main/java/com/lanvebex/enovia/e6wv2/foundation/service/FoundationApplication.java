package com.lanvebex.enovia.e6wv2.foundation.service;

import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.platform.restServices.ModelerBase;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.ApplicationPath;
import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.UriInfo;

/**
 * The class <code>FoundationApplication</code> is REST API Foundation services
 */
@ApplicationPath("/resources/v1/application/E6WFoundation")
@Path("/")
public class FoundationApplication extends ModelerBase {

	/**
	 * Registers only this class as the resource served under the E6WFoundation application path.
	 */
	public Class<?>[] getServices() {
		return new Class<?>[] { FoundationApplication.class };
	}

	/**
	 * API to get CSRF token
	 * 
	 * @param oRequest
	 *            {@link HttpServletRequest} ServletRequest
	 * @param oInfo
	 *            {@link UriInfo} Client UriInfo
	 * @return {@link Response} CSRF
	 * @throws {@link
	 *             FoundationException} in case of service execution error
	 */
	@GET
	@Path("CSRF")
	@Produces({ "application/json", "application/xml", "application/ds-json" })
	public static Response getCSRF(@Context HttpServletRequest oRequest, @Context UriInfo oInfo) throws FoundationException {

		// The relative path, here "CSRF", is used as the service key for the dispatcher.
		return ServiceResource.processServiceRequest(oRequest, oInfo.getPath(), null, null);
	}

	/**
	 * API to reset cache
	 * 
	 * @param oRequest
	 *            {@link HttpServletRequest} ServletRequest
	 * @param oInfo
	 *            {@link UriInfo} Client UriInfo
	 * @return {@link Response} data in collection format
	 * @throws {@link
	 *             FoundationException} in case of service execution error
	 */
	@POST
	@Path("ReloadCache")
	@Produces({ MediaType.APPLICATION_JSON })
	public static Response e6wReloadCache(@Context HttpServletRequest oRequest, @Context UriInfo oInfo, String input)
			throws FoundationException {

		// The raw request body is forwarded unchanged as the service input.
		return ServiceResource.processServiceRequest(oRequest, oInfo.getPath(), null, input);
	}

	/**
	 * API to check object existence
	 * 
	 * @param oRequest
	 *            {@link HttpServletRequest} ServletRequest
	 * @param oInfo
	 *            {@link UriInfo} Client UriInfo
	 * @return {@link Response} data in collection format
	 * @throws {@link
	 *             FoundationException} in case of service execution error
	 */
	@POST
	@Path("CheckObjectExistence")
	@Consumes({ MediaType.APPLICATION_JSON })
	@Produces({ MediaType.APPLICATION_JSON })
	public static Response e6wCheckObjectExistence(@Context HttpServletRequest oRequest, @Context UriInfo oInfo, String input) throws FoundationException {

		// The path "CheckObjectExistence" serves as the service key, as in the other endpoints.
		final String apiKey = oInfo.getPath();
		// A request object is built directly, rather than via the shorter call, so the flags below
		// can be set before dispatch.
		final ServiceResource.ServiceRequest apiRequest = new ServiceResource.ServiceRequest(null, oRequest, apiKey, null, input);
		// The response omits the CSRF token; the request is marked as read-only and asks for the
		// simplified payload form.
		apiRequest.setDisplayCSRF(false);
		apiRequest.setReadRequest(true);
		apiRequest.setSimplifiedPayload(true);
		return ServiceResource.processServiceRequest(apiRequest);
	}

}
