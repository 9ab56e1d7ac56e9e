/*
 * Mounts a JAX-RS application at /resources/processStepsReferential whose service list holds
 * ReferentialService alone.
 */
package com.lanvebex.enovia.processstepsrefrential.services;

import com.lanvebex.platform.restServices.ModelerBase;

import jakarta.ws.rs.ApplicationPath;

@ApplicationPath("/resources/processStepsReferential")
public class ServiceModeller extends ModelerBase {

	/**
	 * Builds a fresh one-element array on every call.
	 */
	public Class<?>[] getServices(){
		Class<?>[] classes = {ReferentialService.class};
		return classes;
	}
}
