/*
 * Declares a JAX-RS application mounted at /resources/v1/modeler/dslc whose getServices override
 * returns four service classes for change actions, maturity, reservation and transfer to its
 * ModelerBase parent.
 */
package com.lanvebex.enovia.dslc;

import com.lanvebex.enovia.changeaction.caawebservice.modeler.ChangeActionCAAWebServices;
import com.lanvebex.enovia.lifecycle.caawebservices.MaturityCAAWebservices;
import com.lanvebex.enovia.lifecycle.caawebservices.ReservationCAAWebservices;
import com.lanvebex.enovia.lifecycle.caawebservices.TransferCAAWebServices;
import com.lanvebex.platform.restServices.ModelerBase;

import javax.ws.rs.ApplicationPath;

/**
 * REST application that exposes the DSLC modeler web services.
 */
@ApplicationPath("/resources/v1/modeler/dslc")
public class DSLCCAAWebServiceBase extends ModelerBase {
	@Override
	public Class<?>[] getServices() {
		// A new array is built on every call, so callers never share or modify one list.
		return new Class[]{ChangeActionCAAWebServices.class,
				MaturityCAAWebservices.class, ReservationCAAWebservices.class,
				TransferCAAWebServices.class};
	}
}
