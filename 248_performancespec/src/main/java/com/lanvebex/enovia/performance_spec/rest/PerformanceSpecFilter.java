/*
 * Request filter that runs initContext and then validateCSRF before the resource method. If either
 * throws a PerformanceSpecException, the request is aborted with status 500 and the exception's
 * localized message as the body, so the resource method never runs.
 */
package com.lanvebex.enovia.performance_spec.rest;

import com.lanvebex.enovia.performance_spec.dao.exceptions.PerformanceSpecException;

import jakarta.ws.rs.container.ContainerRequestContext;
import jakarta.ws.rs.container.ContainerRequestFilter;
import jakarta.ws.rs.core.Response;

import java.io.IOException;

public class PerformanceSpecFilter extends PSRestService implements ContainerRequestFilter {

	@Override
	public void filter(ContainerRequestContext requestContext) throws IOException {

		try {
			initContext();
			// Must follow initContext, because the CSRF check reads the context stored there.
			validateCSRF();
		} catch (PerformanceSpecException e) {
			requestContext.abortWith(Response.status(500).entity(e.getLocalizedMessage()).build());
		}

	}

}
