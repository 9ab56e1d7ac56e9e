/*
 * Sets up a JAX-RS application at the /resources/formulatedproduct/v1 path, and getServices
 * returns the FromulatedProductRestService class as the only service for it.
 */
package com.lanvebex.enovia.formulated_products.services.restapp;

import com.lanvebex.enovia.formulated_products.services.rest.FromulatedProductRestService;
import com.lanvebex.platform.restServices.ModelerBase;

import jakarta.ws.rs.ApplicationPath;

@ApplicationPath("/resources/formulatedproduct/v1")
public class FormulatedProductRestApp extends ModelerBase {

	@Override
	public Class<?>[] getServices() {
		return new Class[] { FromulatedProductRestService.class };
	}

}
