/*
 * Registers the tag-data and widget service resources with the REST application at /resources/e6w.
 */
package com.lanvebex.enovia.e6w.service;

import com.lanvebex.platform.restServices.ModelerBase;

import jakarta.ws.rs.ApplicationPath;

@ApplicationPath("/resources/e6w")
public class ServicesModeler extends ModelerBase {

    @Override
    public Class<?>[] getServices() {
        return new Class<?>[] { TagDataResource.class,ServiceResource.class };
    }

}
