/*
 * Serves the dsrt application path with no endpoints of its own, registering
 * RoutePublicRestService as its only service class.
 */
package com.lanvebex.enovia.route;

import com.lanvebex.enovia.openapi.documentation.annotation.ApiClassInfo;
import com.lanvebex.platform.restServices.ModelerBase;

import jakarta.ws.rs.ApplicationPath;
import jakarta.ws.rs.Path;

@ApiClassInfo (title =  "Route Management Rest Services",
schema = "routes",
version = "v1",
description = "REST Services for managing the Route modeler.")
@ApplicationPath("/resources/v1/modeler/dsrt")
@Path("/")
public class RoutePublicModeler extends ModelerBase
{
	// Builds a new one-element array on every call.
	public Class<?>[] getServices()
	{
	return new Class[] {RoutePublicRestService.class};
	}
}
