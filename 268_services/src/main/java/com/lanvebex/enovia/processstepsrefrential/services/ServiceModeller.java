/*
 * Mounts a JAX-RS application at /resources/processStepsReferential whose service list holds only
 * ReferentialService.
 */
package com.lanvebex.enovia.processstepsrefrential.services;

import com.lanvebex.platform.restServices.ModelerBase;

import javax.ws.rs.ApplicationPath;

@ApplicationPath("/resources/processStepsReferential")
public class ServiceModeller extends ModelerBase {
	public Class<?>[] getServices() {
		// A fresh array is built on each call.
		Class<?>[] cls = { ReferentialService.class };
		return cls;
	}
}
