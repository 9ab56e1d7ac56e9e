/*
 * Registers the module's JAX-RS resources under the characteristics modeler path. The class list
 * is handed to the ModelerBase application through getServices.
 */
package com.lanvebex.enovia.performance_spec.rest;

import com.lanvebex.enovia.performance_spec.services.PerformanceCharRestService;
import com.lanvebex.enovia.performance_spec.services.PerformanceSpecConfigRestService;
import com.lanvebex.enovia.performance_spec.services.PerformanceSpecExtensions;
import com.lanvebex.enovia.performance_spec.services.PerformanceSpecRestService;
import com.lanvebex.platform.restServices.ModelerBase;

import jakarta.ws.rs.ApplicationPath;

@ApplicationPath(value = "/resources/v1/modeler/characteristics")
public class PerformanceSpecRestApp extends ModelerBase {

	@Override
	public Class<?>[] getServices() {
		// Each class listed here has its @Path resolved relative to the application path above.
		return new Class<?>[] { PerformanceSpecRestService.class, PerformanceCharRestService.class,
				PerformanceSpecConfigRestService.class, PerformanceSpecExtensions.class };
	}

}
