/*
 * Registers the REST application under the /resources/processSteps path and hands the base modeler
 * a one-element array holding ProcessStepsService as its service class.
 */
package com.lanvebex.enovia.processsteps.services;

import com.lanvebex.platform.restServices.ModelerBase;

import jakarta.ws.rs.ApplicationPath;

@ApplicationPath("/resources/processSteps")
public class ServicesModeler extends ModelerBase {

    @Override
    public Class<?>[] getServices() {
        Class[] serviceClasses = new Class[ 1 ];

        serviceClasses[ 0 ] = ProcessStepsService.class;

        return serviceClasses;
    }

}
