/*
 * Registers the product configuration REST application under its modeler path and returns
 * ProductConfigurationWebServices as its only service class.
 */
package com.lanvebex.enovia.configuration.modeler.restservice;

import com.lanvebex.platform.restServices.ModelerBase;

import javax.ws.rs.ApplicationPath;

@ApplicationPath("/resources/modeler/productconfiguration")
public class ProductConfigurationWebServiceModeler extends ModelerBase
{
	@Override
    public Class<?>[] getServices()
    {
    	return new Class<?>[] { ProductConfigurationWebServices.class };
    }
}
