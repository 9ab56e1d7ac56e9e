/*
 * Registers BrowseWebService as the one resource class under the /resources/modeler/browsing
 * application path.
 */
package com.lanvebex.enovia.cfggovbrowseservice.restservice;

import com.lanvebex.platform.restServices.ModelerBase;

import javax.ws.rs.ApplicationPath;

@ApplicationPath(value = "/resources/modeler/browsing")
public class BrowseWebServiceModeler extends ModelerBase {
	public Class<?>[] getServices() {
		return new Class<?>[] { BrowseWebService.class };
	}
}
