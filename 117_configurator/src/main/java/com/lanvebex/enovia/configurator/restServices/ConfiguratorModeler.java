/*
 * Registers the configurator REST application under /resources/cfg and hands the framework its
 * single service class, ConfiguratorService.
 */
package com.lanvebex.enovia.configurator.restServices;

import com.lanvebex.platform.restServices.ModelerBase;

import jakarta.ws.rs.ApplicationPath;

@ApplicationPath("/resources/cfg")
public class ConfiguratorModeler  extends ModelerBase {

	@SuppressWarnings("unchecked")
	@Override
	public Class<?>[] getServices()
    {
    	return new Class[] { ConfiguratorService.class };
    }

}
