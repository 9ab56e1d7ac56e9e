/*
 * Declares a JAX-RS application at the DSCM modeler path, and lists the change order and change
 * request service classes for it through getServices.
 */
package com.lanvebex.enovia.changegovernance.caawebservice;

import com.lanvebex.enovia.changeorder.caawebservice.modeler.ChangeOrderCAAWebServices;
import com.lanvebex.enovia.changerequest.caawebservice.modeler.ChangeRequestCAAWebServices;
import com.lanvebex.platform.restServices.ModelerBase;

import jakarta.ws.rs.ApplicationPath;

/**
 * Use this class for WebService Configuration
 */
@ApplicationPath("/resources/v1/modeler/dscm")
public class DSCMCAAWebServiceBase extends ModelerBase 
{
	@SuppressWarnings("rawtypes")
	public Class<?>[] getServices() {
		// The rawtypes suppression above exists because this array uses the raw Class type.
		Class classList[] = { ChangeOrderCAAWebServices.class,ChangeRequestCAAWebServices.class};
		return classList;
	}
}
