/*
 * Registers ProductLineWebServices as the only service class of the JAX-RS application served
 * under /resources/modeler/productline.
 */
package com.lanvebex.enovia.productline.modeler.restservice;

import com.lanvebex.platform.restServices.ModelerBase;

import javax.ws.rs.ApplicationPath;

@ApplicationPath("/resources/modeler/productline")
public class ProductLineWebServiceModeler extends ModelerBase {

	@Override
	public Class<?>[] getServices() {
		return new Class[] { ProductLineWebServices.class};
	}
	
	
		
}
