/*
 * Groups two compare web service classes under one JAX-RS application rooted at
 * /resources/compare.
 */
package com.lanvebex.enovia.compare;

import com.lanvebex.platform.restServices.ModelerBase;

import javax.ws.rs.ApplicationPath;

@ApplicationPath("/resources/compare")
public class CompareApplicationConfig extends ModelerBase
{
    public Class<?>[] getServices()
    {
        // Returns classes rather than instances, and both share the application's path root.
        return new Class<?>[] {com.lanvebex.enovia.compare.CompareWebService.class, CompareIndexWebService.class};
    }

}
