package com.lanvebex.enovia.xapps.dslog.V1.proposedsolution.service;

import com.lanvebex.platform.restServices.ModelerBase;

import jakarta.ws.rs.ApplicationPath;

/**
 * {@summary Resource Implementation Class to Handle Service Request }
 */
@ApplicationPath("/resources/v1/ProposedSolution")
public class ProposedSolutionWebServiceModeler extends ModelerBase {

	/**
	 * Only the classes listed here are published under the application path. A new service class
	 * must be added to this array to be reachable.
	 */
	@Override
	public Class<?>[] getServices() {
		// Returning an array of classes that implements the services to be exposed as web services
		return new Class<?>[] { ProposedSolutionWebServices.class };
	}
}
