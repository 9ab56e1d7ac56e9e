/*
 * Registers the browse, model, product and product configuration REST services under the
 * /resources/modeler/browsing application path by returning their classes.
 */
package com.lanvebex.enovia.cfggovbrowseservice.restservice;

import com.lanvebex.platform.restServices.ModelerBase;

import jakarta.ws.rs.ApplicationPath;

@ApplicationPath("/resources/modeler/browsing")
public class BrowseWebServiceModeler extends ModelerBase{
	public Class<?>[] getServices() {
		Class<?>[] services = {
				  BrowseWebService.class,
				  ModelWebService.class,
				  ProductWebService.class,
				  ProductConfigurationWebService.class
				};
		return services;
	}
}
