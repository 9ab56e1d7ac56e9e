/*
 * Declares a JAX-RS application rooted at /resources/compare whose getServices override returns
 * the two compare web service classes.
 */
package com.lanvebex.enovia.compare;

import com.lanvebex.platform.restServices.ModelerBase;

import jakarta.ws.rs.ApplicationPath;

@ApplicationPath("/resources/compare")
public class CompareApplicationConfig extends ModelerBase {

    @Override
    public Class<?>[] getServices() {
        return new Class[]{
                CompareWebService.class,
                CompareIndexWebService.class
        };
    }

}
