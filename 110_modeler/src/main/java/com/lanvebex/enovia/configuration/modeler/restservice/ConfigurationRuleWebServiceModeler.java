/*
 * Registers the JAX-RS application at /resources/modeler/configurationrule, whose getServices
 * lists ConfigurationRuleWebServices as its only resource class.
 */
package com.lanvebex.enovia.configuration.modeler.restservice;

import com.lanvebex.platform.restServices.ModelerBase;

import jakarta.ws.rs.ApplicationPath;

@ApplicationPath("/resources/modeler/configurationrule")
public class ConfigurationRuleWebServiceModeler extends ModelerBase{
	
	 @Override
	public Class<?>[] getServices() {
		return new Class[] { ConfigurationRuleWebServices.class};
    }
}
