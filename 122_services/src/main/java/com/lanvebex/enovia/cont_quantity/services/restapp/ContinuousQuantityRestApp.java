/*
 * Registers the one REST service class under the /resources/v1/ContinuousQuantity base path, so
 * its /PhysicalProduct routes are served beneath that base.
 */
package com.lanvebex.enovia.cont_quantity.services.restapp;

import com.lanvebex.enovia.cont_quantity.services.rest.ContinuousQuantityRestService;
import com.lanvebex.platform.restServices.ModelerBase;

import jakarta.ws.rs.ApplicationPath;

@ApplicationPath("/resources/v1/ContinuousQuantity")

public class ContinuousQuantityRestApp extends ModelerBase {
	public Class<?>[] getServices() {
		Class[] services = new Class[1];
		services[0] = ContinuousQuantityRestService.class;
		return services;
	}
}
