/*
 * JAX-RS application at /resources/v1/bps, where getServices returns CustomIconServices as its
 * only service class.
 */
package com.lanvebex.enovia.webapps.common.rest.service;

import com.lanvebex.platform.restServices.ModelerBase;

import javax.ws.rs.ApplicationPath;

@ApplicationPath("/resources/v1/bps")
public class BPSServiceModeler extends ModelerBase {

	@Override
	public Class<?>[] getServices() {
		Class<?>[] classes = {CustomIconServices.class };
        return classes;
	}
}
