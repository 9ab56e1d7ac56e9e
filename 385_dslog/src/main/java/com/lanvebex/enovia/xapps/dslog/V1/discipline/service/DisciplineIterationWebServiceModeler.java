/*
 * Registers DisciplineIterationWebServices as the only REST service class under the application
 * path /resources/v1/PilotingDisciplines.
 */
package com.lanvebex.enovia.xapps.dslog.V1.discipline.service;

import com.lanvebex.platform.restServices.ModelerBase;

import jakarta.ws.rs.ApplicationPath;

@ApplicationPath("/resources/v1/PilotingDisciplines")
public class DisciplineIterationWebServiceModeler extends ModelerBase
{
    public Class<?>[] getServices()
    {
        return new Class< ? >[]{ DisciplineIterationWebServices.class };
    }
}
