/*
 * Registers a JAX-RS application under /resources/authoringcontext whose getServices hands the
 * framework AuthoringContextREST as its only resource class.
 */
package com.lanvebex.enovia.authoringcontext.webservice;

import com.lanvebex.platform.restServices.ModelerBase;

import jakarta.ws.rs.ApplicationPath;

@ApplicationPath("/resources/authoringcontext")
public class AuthoringContextApplication extends ModelerBase {

	@Override
	public Class<?>[] getServices() {
		final Class<?> resources[] = new Class[] { AuthoringContextREST.class };
        return resources;
	}

}
