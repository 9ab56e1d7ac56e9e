package com.lanvebex.enovia.versioning.webservice;

import com.lanvebex.platform.restServices.ModelerBase;

import jakarta.ws.rs.ApplicationPath;

/**
 * The <code>VersioningWebServiceBase</code> class registers the versioning REST services under /resources/v1/dslc.
 *
 */
@ApplicationPath("/resources/v1/dslc")
public class VersioningWebServiceBase extends ModelerBase {

	/**
	 * Only these two service classes are exposed under /resources/v1/dslc.
	 */
	public Class<?> [] getServices() {
		return new Class<?>[]{VersioningGraphWebService.class, VersioningAuthoringWebServices.class};
	}
}
