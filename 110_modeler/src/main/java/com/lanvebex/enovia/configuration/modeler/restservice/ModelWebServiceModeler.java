/*
 * Registers the JAX-RS application at /resources/modeler/model, whose getServices lists
 * ModelWebServices as its only resource class.
 */
package com.lanvebex.enovia.configuration.modeler.restservice;

import com.lanvebex.platform.restServices.ModelerBase;

import jakarta.ws.rs.ApplicationPath;

@ApplicationPath("/resources/modeler/model")
public class ModelWebServiceModeler extends ModelerBase{
	
	 @Override
	public Class<?>[] getServices() {
		return new Class[] { ModelWebServices.class};
    }
}
