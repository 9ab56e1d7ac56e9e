/*
 * Declares a JAX-RS application at the /resources/bps path, whose getServices override hands its
 * ModelerBase parent the fixed set of resource classes to expose.
 */
package com.lanvebex.enovia.webapps.common.rest.service;

import com.lanvebex.platform.restServices.ModelerBase;

import javax.ws.rs.ApplicationPath;

/**
 * 
 * BPS Application JAX-RS and its configuration
 *
 */
@ApplicationPath("/resources/bps")
public class BPSModeler extends ModelerBase {

    /**
       * JAX-RS introspection callback.
       * @return Requested services.
       */
    @Override
    public Class<?>[] getServices() {
        // A new array is built on each call, so changing a returned array does not affect later
        // calls; a resource class must be added here to be reported.
        return new Class<?>[]{
                                       SBTagDataResource.class,
                                       BPSUtilResource.class,
                                       GTBActionsMenuResource.class,
                                       Cockpit.class,
                                       PhysicalIdToObjectId.class,
                                       SearchPreDefinedQueryAccess.class,
                                       SuiteInfo.class,
                              };
    }
}
