/*
 * Configuration endpoints under /config. isperformancespecenabled returns an empty success map
 * without running initContext or validateCSRF, so any successful reply signals availability.
 * subtypeList runs both checks and returns the subtypes read through the factory, turning every
 * failure into either a 400 or an internal error response. mc/limits runs the checks, answers 400
 * if they fail, and otherwise returns the limits configuration from PerformanceCharBusinessLogic.
 */
package com.lanvebex.enovia.performance_spec.services;

import com.lanvebex.enovia.performance_spec.business_logic.PerformanceCharBusinessLogic;
import com.lanvebex.enovia.performance_spec.dao.exceptions.PerformanceSpecException;
import com.lanvebex.enovia.performance_spec.dao.exceptions.PerformanceSpecInternalException;
import com.lanvebex.enovia.performance_spec.factory.PerformanceSpecFactory;
import com.lanvebex.enovia.performance_spec.rest.PSRestService;
import com.lanvebex.enovia.performance_spec.services.util.ResponseUtil;

import jakarta.servlet.http.HttpServletResponse;
import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;

import java.util.HashMap;

@Path("/config")
public class PerformanceSpecConfigRestService extends PSRestService {

	/**
	 * Needs no security context or CSRF header; the body is always an empty map.
	 */
	@GET
	@Path("/isperformancespecenabled")
	@Produces({MediaType.APPLICATION_JSON})
	public Response isPerformanceSpecEnabled()  {
		return ResponseUtil.buildSuccessResponse(new HashMap<String, Object>()) ;
	}
	
	@GET
	@Path("/subtypeList")
	@Consumes({MediaType.APPLICATION_JSON, "application/ds-json"})
	@Produces({MediaType.APPLICATION_JSON, "application/ds-json"})
	public Response readAvailablePerfSpecSubtypes() {
		try {
			initContext();
			validateCSRF();
			return ResponseUtil.buildSuccessResponse(PerformanceSpecFactory.getPerfSpecInstance()
					.readAvailablePerfSpecSubtypes());
			
		} catch (PerformanceSpecException ex) {
			return ResponseUtil.buildErrorResponse(HttpServletResponse.SC_BAD_REQUEST, 0, ex.getLocalizedMessage());
		} catch (PerformanceSpecInternalException e) {
			return ResponseUtil.buildIntErrorResponse();
		} catch (Exception e) {
			return ResponseUtil.buildIntErrorResponse();
		}
	}

	@GET
	@Path("/mc/limits")
	@Produces({ MediaType.APPLICATION_JSON, "application/ds-json" })
	public Response getMeasurementCharacteristicLimitsConfiguration() {
		try {
			initContext();
			validateCSRF();
		} catch (PerformanceSpecException ex) {
			return ResponseUtil.buildErrorResponse(HttpServletResponse.SC_BAD_REQUEST, 0, ex.getLocalizedMessage());
		}
		// Runs outside the try, so an exception thrown while reading the configuration propagates
		// to the framework.
		return ResponseUtil.buildSuccessResponse(PerformanceCharBusinessLogic.getMeasurementCharacteristicLimitsConfiguration());
	}
}
