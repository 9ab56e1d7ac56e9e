package com.lanvebex.enovia.e6wv2.foundation.service;

import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.platform.restServices.ModelerBase;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.ApplicationPath;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.UriInfo;

/**
 * The class <code>CSRFApplication</code> is an object to get CSRF token to be used by caller
 */
@ApplicationPath("/resources/v1/application/CSRF")
@Path("/")
public class CSRFApplication extends ModelerBase{
	
	/**
	 * Registers only this class as the JAX-RS resource served under the CSRF application path.
	 */
	public Class<?>[] getServices () {return new Class<?>[] {CSRFApplication.class};}
	
	/**
	 * API to get CSRF token
	 * @param request {@link HttpServletRequest} ServletRequest
	 * @param info {@link UriInfo} Client UriInfo
	 * @return {@link Response} CSRF
	 * @throws {@link FoundationException} in case of service execution error
	 */
	@GET
	@Path("")
	@Produces({ "application/json", "application/xml", "application/ds-json" })
	public static Response getCSRF(@Context HttpServletRequest request
				, @Context UriInfo info) throws FoundationException {
		
		// Passes the fixed key "CSRF" instead of the request path, because this resource is
		// mounted at "/" and the path would be empty; no parameters and no payload are sent.
		return ServiceResource.processServiceRequest(request, "CSRF", null, null);
	}

}
