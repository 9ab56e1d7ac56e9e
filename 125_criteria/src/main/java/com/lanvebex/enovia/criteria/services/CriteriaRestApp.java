/*
 * Registers CriteriaRestServices as the one service class of the REST application mounted at
 * /resources/v0/criteria.
 */
package com.lanvebex.enovia.criteria.services;

import com.lanvebex.platform.restServices.ModelerBase;

import javax.ws.rs.ApplicationPath;

@SuppressWarnings("serial")
@ApplicationPath("/resources/v0/criteria")
public class CriteriaRestApp extends ModelerBase 
{
    public CriteriaRestApp() { super(); }

    @Override
    public Class<?>[] getServices() {
        Class<?> c[]= { CriteriaRestServices.class };
        return c;
    }
}
