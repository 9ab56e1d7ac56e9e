/*
 * Publishes ModelWebService alone under a second application path,
 * /resources/v1/modeler/dspfl_ext.
 */
package com.lanvebex.enovia.cfggovbrowseservice.restservice;

import com.lanvebex.platform.restServices.ModelerBase;

import jakarta.ws.rs.ApplicationPath;

@ApplicationPath("/resources/v1/modeler/dspfl_ext")
public class ModelWebServiceModeler extends ModelerBase {
	public Class<?>[] getServices() {
		Class<?>[] services = {
				  ModelWebService.class
				};
		return services;
	}
}
