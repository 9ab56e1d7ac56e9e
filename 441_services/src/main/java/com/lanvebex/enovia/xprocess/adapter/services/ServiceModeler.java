/*
 * Registers the REST application at /resources/xprocess_adapter; getServices gives the inherited
 * ModelerBase one resource class, XProcessAdapterServices, gathered through a HashSet.
 */
package com.lanvebex.enovia.xprocess.adapter.services;

import com.lanvebex.platform.restServices.ModelerBase;

import javax.ws.rs.ApplicationPath;

@ApplicationPath("/resources/xprocess_adapter")
public class ServiceModeler extends ModelerBase
{

    @Override
    public Class<?>[] getServices() {
        java.util.Set<Class<?>> servicesClass = new java.util.HashSet<Class<?>>();

        servicesClass.add(XProcessAdapterServices.class);

        return servicesClass.toArray(new Class<?>[servicesClass.size()]);
    }

}
