/*
 * Declares a JAX-RS application mounted at the dslc modeler path, whose getServices override lists
 * the eight change-action and lifecycle service classes it groups under that root.
 */
package com.lanvebex.enovia.dslc;

import com.lanvebex.enovia.changeaction.caawebservice.modeler.ChangeActionCAAWebServices;
import com.lanvebex.enovia.changeaction.caawebservice.modeler.ChangeManagementVariableEnablement;
import com.lanvebex.enovia.lifecycle.caawebservices.DuplicateCAAWebServices;
import com.lanvebex.enovia.lifecycle.caawebservices.MaturityCAAWebservices;
import com.lanvebex.enovia.lifecycle.caawebservices.ReservationCAAWebservices;
import com.lanvebex.enovia.lifecycle.caawebservices.SharingCAAWebServices;
import com.lanvebex.enovia.lifecycle.caawebservices.TransferCAAWebServices;
import com.lanvebex.enovia.lifecycle.caawebservices.VersionCAAWebservices;
import com.lanvebex.platform.restServices.ModelerBase;

import javax.ws.rs.ApplicationPath;

/**
 * Base application used to declare the set of CAA services that can be used through REST.
 */
@ApplicationPath("/resources/v1/modeler/dslc")
public class DSLCCAAWebServiceBase extends ModelerBase {
    /**
     * Overrides the ModelerBase hook with this application's own fixed list of service classes.
     */
    @Override
    public Class<?>[] getServices() {
        // Each call builds a new array, so a caller that alters the result does not change later
        // calls; exposing another service means adding its class here.
        return new Class<?>[]{
        		ChangeActionCAAWebServices.class,
        		ChangeManagementVariableEnablement.class,
        		MaturityCAAWebservices.class,
        		ReservationCAAWebservices.class,
        		TransferCAAWebServices.class,
        		SharingCAAWebServices.class,
        		DuplicateCAAWebServices.class,
        		VersionCAAWebservices.class
        };
    }
}
