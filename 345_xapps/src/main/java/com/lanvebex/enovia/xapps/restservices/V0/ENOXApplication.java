/*
 * Registers the five V0 service classes under the /v0 base path. Unlike the abstract V1 base, this
 * class is concrete and carries its own path.
 */
package com.lanvebex.enovia.xapps.restservices.V0;

import com.lanvebex.platform.restServices.ModelerBase;

import javax.ws.rs.ApplicationPath;

//Main entry point for the web services
@ApplicationPath("/v0")
public class ENOXApplication extends ModelerBase {
    @Override
    public Class<?>[] getServices() {
        // The array length must stay equal to the number of services assigned below.
        Class<?> actuals[] = new Class<?>[5];
        actuals[0] = ENOXRestServicesInvoke.class;
        actuals[1] = ENOXRestServicesClasses.class;
        actuals[2] = ENOXRestServicesResources.class;
        actuals[3] = ENOXRestServicesOpenAPI.class;
        actuals[4] = ENOXRestServicesModify.class;
        return actuals;
    }
}
