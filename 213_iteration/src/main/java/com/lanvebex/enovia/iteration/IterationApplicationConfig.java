/*
 * getServices lists the two service classes, IterationWebServices and SnapShotService, published
 * under the /resources/iteration application path.
 */
package com.lanvebex.enovia.iteration;

import com.lanvebex.platform.restServices.ModelerBase;

import javax.ws.rs.ApplicationPath;

@ApplicationPath("/resources/iteration")
public class IterationApplicationConfig extends ModelerBase {

    @Override
    public Class<?>[] getServices()
    {
        Class<?>[] s = {IterationWebServices.class, SnapShotService.class};
        return (s);
    }
}
