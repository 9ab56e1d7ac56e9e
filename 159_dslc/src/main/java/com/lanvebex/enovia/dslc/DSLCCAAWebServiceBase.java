/*
 * Declares a Jakarta REST application under the dslc modeler path, handing its base class a fixed
 * list of change-action and lifecycle service classes.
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

import jakarta.ws.rs.ApplicationPath;

/**
 * This annotation sets the base URI for the application's resources, so changing it moves every
 * endpoint served through this application.
 */
@ApplicationPath("/resources/v1/modeler/dslc")
public class DSLCCAAWebServiceBase extends ModelerBase {

	@Override
	public Class<?>[] getServices() {
		// A fresh eight-element array is built on each call, so a caller that edits the result
		// cannot affect later calls.
		return new Class[] { ChangeActionCAAWebServices.class, ChangeManagementVariableEnablement.class,
				MaturityCAAWebservices.class, ReservationCAAWebservices.class, TransferCAAWebServices.class,
				SharingCAAWebServices.class, DuplicateCAAWebServices.class, VersionCAAWebservices.class };
	}

}
