/*
 * Registers a Jakarta REST application under /resources/enoviamsfmodeler, with ENOMSFService as
 * the only service class it returns from getServices.
 */
package com.lanvebex.enovia.msf.ENOMSFRestServer;

import com.lanvebex.platform.restServices.ModelerBase;

import jakarta.ws.rs.ApplicationPath;

@ApplicationPath("/resources/enoviamsfmodeler")
public class ENOMSFModeler extends ModelerBase{

	/* (non-Javadoc)
	 * @see com.lanvebex.platform.restServices.ModelerBase#getServices()
	 */
	@Override
	public Class<?>[] getServices() {
		// Each call builds a new one-element array.
		return new Class[]{ENOMSFService.class};
	}

}
