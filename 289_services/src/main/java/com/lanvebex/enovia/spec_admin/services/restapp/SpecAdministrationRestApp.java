/*
 * Registers the single REST service class under /resources/v1/specadmin, so its endpoints resolve
 * to paths such as /resources/v1/specadmin/Config/AdminConfiguration.
 */
package com.lanvebex.enovia.spec_admin.services.restapp;

import com.lanvebex.enovia.spec_admin.services.rest.SpecAdministrationRestService;
import com.lanvebex.platform.restServices.ModelerBase;

import jakarta.ws.rs.ApplicationPath;

@ApplicationPath("/resources/v1/specadmin")
public class SpecAdministrationRestApp extends ModelerBase {

	 @Override
	    public Class<?>[] getServices()
	    {
	        return new Class<?>[] { SpecAdministrationRestService.class};
	    }
}
