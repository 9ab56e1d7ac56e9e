/*
 * JAX-RS application rooted at /resources/v1/collabServices/masks, handing ENOMaskServices to
 * ModelerBase as its only resource class.
 */
package com.lanvebex.enovia.mask.rest.v1;

import com.lanvebex.platform.restServices.ModelerBase;

import jakarta.ws.rs.ApplicationPath;

@ApplicationPath("/resources/v1/collabServices/masks")
public class ENOMaskModeler extends ModelerBase {

    public ENOMaskModeler() { super(); }


    @Override
    public Class<?>[] getServices() {
        return new Class<?>[] { ENOMaskServices.class };
    }

}
