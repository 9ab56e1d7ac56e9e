/*
 * Registers the parameterization REST service class under the application path declared on this
 * modeler.
 */
package com.lanvebex.enovia.xapps.flp.sad.param.service;

import com.lanvebex.platform.restServices.ModelerBase;

import jakarta.ws.rs.ApplicationPath;

@ApplicationPath("/resources/v1/SystemsArchitectureDefinitionParam")
public class ParameterizationWebServiceModeler extends ModelerBase{

	public Class<?>[] getServices() 
	{
		return new Class<?>[] { ParameterizationWebServices.class };
	}
	
	
}
