/*
 * Registers ImageService, through ModelerBase's getServices hook, under the
 * /resources/v1/modeler/images application path.
 */
package com.lanvebex.enovia.image;

import com.lanvebex.platform.restServices.ModelerBase;

import javax.ws.rs.ApplicationPath;

/**
 * This service provides support for Images.
 *
 */
@ApplicationPath("/resources/v1/modeler/images")
public class ImagesModeler extends ModelerBase {

    @Override
    public Class<?>[] getServices() {
        Class<?>[] services = { ImageService.class };

        return services;
    }
}
