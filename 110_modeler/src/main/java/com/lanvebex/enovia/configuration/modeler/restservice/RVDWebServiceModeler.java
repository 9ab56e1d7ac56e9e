/*
 * Registers the JAX-RS application at /resources/modeler/rvd, whose getServices lists
 * RVDWebServices as its only resource class.
 */
package com.lanvebex.enovia.configuration.modeler.restservice;

import com.lanvebex.platform.restServices.ModelerBase;

import jakarta.ws.rs.ApplicationPath;

@ApplicationPath("/resources/modeler/rvd")
public class RVDWebServiceModeler extends ModelerBase{
	
	public Class<?>[] getServices() {
		return new Class[] { RVDWebServices.class };
    }

}
