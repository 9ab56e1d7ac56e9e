/*
 * Registers the JAX-RS application at /resources/modeler/product, whose getServices lists
 * ProductWebServices as its only resource class.
 */
package com.lanvebex.enovia.configuration.modeler.restservice;

import com.lanvebex.platform.restServices.ModelerBase;

import jakarta.ws.rs.ApplicationPath;

@ApplicationPath("/resources/modeler/product")
public class ProductWebServiceModeler extends ModelerBase{
	
	 @Override
	public Class<?>[] getServices() {
		return new Class[] { ProductWebServices.class };
    }
}
