/*
 * Registers the two issue REST resource classes, IssueCAAWebServices and
 * IssueCAAWebServicesMigration, under the /resources/v1/modeler/dsiss application path by
 * overriding ModelerBase.getServices.
 */
package com.lanvebex.enovia.issue.caawebservice.modeler;

import com.lanvebex.platform.restServices.ModelerBase;

import jakarta.ws.rs.ApplicationPath;

@ApplicationPath( "/resources/v1/modeler/dsiss" )
public class DSISSCAAWebServiceBase extends ModelerBase {

    /**
     * @see com.lanvebex.platform.restServices.ModelerBase#getServices()
     */
    public Class<?>[] getServices() {
        Class<?>[] internalClasses = {
            IssueCAAWebServices.class, IssueCAAWebServicesMigration.class
        };
        return internalClasses;
    }
}
