package com.lanvebex.enovia.processsteps.services;

import com.lanvebex.platform.restServices.ModelerBase;

import javax.ws.rs.ApplicationPath;

/**
 * Backing bean for the REST API
 * supports serving service at the URL of the form:
 * .../resources/processSteps
 *
 */
@ApplicationPath("/resources/processSteps")
public class ServicesModeler extends ModelerBase
{
    @Override
    public Class<?>[] getServices() {
        // Only ProcessStepsService is exposed under this application path; a service class not
        // listed here is not served.
        return new Class<?>[] { ProcessStepsService.class};
    }       
}
