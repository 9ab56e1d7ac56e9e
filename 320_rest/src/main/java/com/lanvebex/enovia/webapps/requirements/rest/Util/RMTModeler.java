package com.lanvebex.enovia.webapps.requirements.rest.Util;

import com.lanvebex.platform.restServices.ModelerBase;

import jakarta.ws.rs.ApplicationPath;

/*
 * Core Modeler Class, registering the RMT REST services under the
 * ApplicationPath below.
 */
@ApplicationPath("/resources/rmt")
public class RMTModeler  extends ModelerBase
{

    /*
     * This is the only method in this class, to tell the platform about the
     * classes where all the services are present.
     */
    @Override
    public Class<?>[] getServices() 
    {
        // Only the resource classes listed here are exposed under /resources/rmt; a new resource
        // class must be added to this array.
        Class<?>[] services = new Class<?>[] { RMTUtilResource.class,RMTGetResource.class};
        return services;
    }

}
