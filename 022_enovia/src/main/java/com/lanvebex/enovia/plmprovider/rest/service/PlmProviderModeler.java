/*
 * Registers NavRep, MetaData, File and Query as the REST services under /resources/plmprovider.
 */
package com.lanvebex.enovia.plmprovider.rest.service;

import com.lanvebex.platform.restServices.ModelerBase;

import javax.ws.rs.ApplicationPath;

@ApplicationPath("/resources/plmprovider")
public class PlmProviderModeler extends ModelerBase {

    @Override
    public Class<?>[] getServices() {

        return new Class<?>[] { NavRep.class, MetaData.class, File.class, Query.class };
    }
}
