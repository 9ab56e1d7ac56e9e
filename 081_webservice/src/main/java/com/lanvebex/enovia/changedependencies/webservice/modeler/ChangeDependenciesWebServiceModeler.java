/*
 * Registers the change-dependencies REST application under /resources/changedependencies, with
 * getServices exposing ChangeDependenciesWebService as its only resource class.
 */
package com.lanvebex.enovia.changedependencies.webservice.modeler;

import com.lanvebex.platform.restServices.ModelerBase;

import jakarta.ws.rs.ApplicationPath;

@ApplicationPath("/resources/changedependencies")
public class ChangeDependenciesWebServiceModeler extends ModelerBase
{
	@Override
	public Class<?>[] getServices()
	{
		Class<?>[] svcs = new Class<?>[1];
		svcs[0] = com.lanvebex.enovia.changedependencies.webservice.modeler.ChangeDependenciesWebService.class;
		return svcs;
	}
}
