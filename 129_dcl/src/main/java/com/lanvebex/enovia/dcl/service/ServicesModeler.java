/*
 * Sets up a JAX-RS application under /resources/dclProcessSteps whose only service class, returned
 * by the getServices override, is DCLProcessStepsService.
 */
package com.lanvebex.enovia.dcl.service;

import com.lanvebex.platform.restServices.ModelerBase;

import javax.ws.rs.ApplicationPath;

@ApplicationPath(value="/resources/dclProcessSteps")
public class ServicesModeler extends ModelerBase {

	@Override
	public Class<?>[] getServices() {
		Class<?>[] services = new Class<?>[1];
		services[0] = DCLProcessStepsService.class;
		return services;
	}

}
