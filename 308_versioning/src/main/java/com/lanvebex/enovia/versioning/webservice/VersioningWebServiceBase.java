package com.lanvebex.enovia.versioning.webservice;

import com.lanvebex.platform.restServices.ModelerBase;

import javax.ws.rs.ApplicationPath;

/**
 * Base class to describe the different service to export from the
 * WebService
 */

@ApplicationPath("/resources/v1/dslc")
public class VersioningWebServiceBase  
	extends ModelerBase
{
	
    /**
     * Lists the JAX-RS resource classes published under the application path; a service class left
     * out of this array is not exposed.
     */
    public Class<?>[] getServices() {
        return new Class[] {
          VersioningGraphWebService.class,
          VersioningAuthoringWebServices.class
        };
    }

}
