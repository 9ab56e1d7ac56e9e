/*
 * Base class for the module's REST resources, which checks each request's headers before any work
 * is done. initContext requires a non-empty SecurityContext header and stores the authenticated
 * context from the inherited getAuthenticatedContext in PerformanceSpecContext. validateCSRF then
 * checks the ENO_CSRF_TOKEN header against the session through ENOCsrfGuard, using the context
 * stored by initContext, so initContext must run first. Both methods report failures as
 * PerformanceSpecException, with text taken from PSResourceHandler.
 */
package com.lanvebex.enovia.performance_spec.rest;

import com.lanvebex.enovia.performance_spec.dao.exceptions.PerformanceSpecException;
import com.lanvebex.enovia.performance_spec.dao.model.PerformanceSpecContext;
import com.lanvebex.enovia.performance_spec.util.PSResourceHandler;
import com.lanvebex.platform.restServices.RestService;
import com.calnera.apps.domain.util.ENOCsrfGuard;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.ws.rs.core.Context;

public class PSRestService extends RestService {
	/**
	 * Injected by JAX-RS for the current request and read by both checks below.
	 */
	@Context
	private HttpServletRequest request;

	public void initContext() throws PerformanceSpecException {
		boolean bHasSecCtx = false;
		String securityContext = request.getHeader("SecurityContext");
		// A null header and an empty header both count as missing.
		bHasSecCtx = (null != securityContext && !securityContext.isEmpty());

		if (!bHasSecCtx) {
			throw new PerformanceSpecException(PSResourceHandler.getPerfrmSpecProperty("enoPerformanceSpec.Exception.MissingSecurityContext"));
		}

		// Stores the context so that validateCSRF and later service calls can read it; the flag
		// passed here is always true at this point.
		PerformanceSpecContext.set(getAuthenticatedContext(request, bHasSecCtx));
	}

	public void validateCSRF() throws PerformanceSpecException {
		if (null != request) {
			String mask = request.getHeader("ENO_CSRF_TOKEN");
			if (null == mask) {
				throw new PerformanceSpecException(PSResourceHandler.getPerfrmSpecProperty("enoPerformanceSpec.Exception.MissingCSRFToken"));
			} else {
				try {
					// Any exception from the guard is turned into a PerformanceSpecException, with
					// the guard's message filled into the InvalidCSRFToken text.
					ENOCsrfGuard.validateRequest(PerformanceSpecContext.get(), request.getSession(), "ENO_CSRF_TOKEN", mask);
				} catch (Exception e) {
					throw new PerformanceSpecException(PSResourceHandler.getProperty("enoPerformanceSpec.Exception.InvalidCSRFToken", e.getLocalizedMessage()));
				}
			}
		}
	}
}
