/*
 * Registers ECMProcessStepsService as the only REST service class under the
 * resources/ecmProcessSteps application path.
 */
package com.lanvebex.enovia.ecmprocesssteps.services;

import com.lanvebex.platform.restServices.ModelerBase;

import javax.ws.rs.ApplicationPath;

@ApplicationPath("/resources/ecmProcessSteps")
public class ServicesModeler extends ModelerBase {
    @Override
    public Class<?>[] getServices() {
        return new Class[] { ECMProcessStepsService.class };
    }
}
