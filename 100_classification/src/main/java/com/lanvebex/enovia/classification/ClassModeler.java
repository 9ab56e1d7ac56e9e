/*
 * Exposes one JAX-RS POST endpoint, fetch, under the classification v2 classifiedItems path. It
 * passes the servlet request and raw JSON body to the v3 foundation ServiceResource dispatcher
 * under a fixed service key and marks the call as a read.
 */
package com.lanvebex.enovia.classification;

import com.lanvebex.enovia.e6wv3.foundation.ServiceResource;
import com.lanvebex.platform.restServices.ModelerBase;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.ws.rs.ApplicationPath;
import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;
import jakarta.ws.rs.core.UriInfo;

@ApplicationPath("/resources/classification/v2/classifiedItems")
@Path("/")
public class ClassModeler extends ModelerBase {

	public static final String E6W_Service = "lbc.classItems/";
	
	@Override
	public Class<?>[] getServices() {
		// This class is the only one registered as a service provider with the modeler base.
		Class<?>[] cArray = new Class[1];
		cArray[0] = ClassModeler.class;
		return cArray;
	}

	@POST
	@Path("fetch")
	@Consumes({MediaType.APPLICATION_JSON})
	@Produces({MediaType.APPLICATION_JSON})
	public static Response fetchClassItems(@Context HttpServletRequest request, @Context UriInfo uriInfo, String serviceBody) {
		return new ServiceResource.ServiceRequest(request, E6W_Service, serviceBody).setReadRequest(true).processServiceRequest();
	}

}
