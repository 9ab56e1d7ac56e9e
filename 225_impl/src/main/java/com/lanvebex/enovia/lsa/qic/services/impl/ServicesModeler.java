/*
 * Declares the REST application mounted at /resources/CAPADashboard and hands ModelerBase the two
 * dashboard data service classes it should expose.
 */
package com.lanvebex.enovia.lsa.qic.services.impl;

import com.lanvebex.platform.restServices.ModelerBase;

import javax.ws.rs.ApplicationPath;

/**
 * The Class ServicesModeler.
 */
@ApplicationPath("/resources/CAPADashboard")
public class ServicesModeler extends ModelerBase {
	
	/* (non-Javadoc)
	 * @see com.lanvebex.platform.restServices.ModelerBase#getServices()
	 */
	@Override
	public Class<?>[] getServices() {
		Class<?>[] classes = new Class<?>[2];
		classes[0] = CAPARequestDashboardDataService.class;
		classes[1] = CAPADashboardDataService.class;
		return classes;
	}
}
