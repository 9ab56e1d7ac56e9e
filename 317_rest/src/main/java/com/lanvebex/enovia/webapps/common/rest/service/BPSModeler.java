/*
 * Registers six resource classes under the bps application path by overriding the base modeler's
 * service list.
 */
package com.lanvebex.enovia.webapps.common.rest.service;

import com.lanvebex.platform.restServices.ModelerBase;

import javax.ws.rs.ApplicationPath;

/**
 * The main resource modeler for JAX-RS REST services.
 */
@ApplicationPath("/resources/bps")
public class BPSModeler extends ModelerBase {
	
    @Override
    public Class<?>[] getServices() {
        // Add a new resource class to this array to publish it with the others.
        return new Class[] {
        	SBTagDataResource.class,
        	BPSUtilResource.class,
        	WidgetTagDataResource.class,
        	WidgetResource.class,
        	GTBActionsMenuResource.class,
        	Cockpit.class
        };
    }

}
