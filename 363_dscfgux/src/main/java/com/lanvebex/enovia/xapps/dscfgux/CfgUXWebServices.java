package com.lanvebex.enovia.xapps.dscfgux;

import com.lanvebex.enovia.xapps.dscfgux.expression_services.CfgUXExpressionWebServices;
import com.lanvebex.platform.restServices.ModelerBase;

import javax.ws.rs.ApplicationPath;

/**
 * Registers the REST service classes of the application through
 * getServices().
 * <p/>
 * All REST services are prefixed by the path /resources/cfgux
 *
 */
@ApplicationPath("/resources/cfgux")
public class CfgUXWebServices extends ModelerBase {

	/**
	 * Each class listed here is exposed under /resources/cfgux; a service class left out of this
	 * array is not reachable.
	 */
	public Class<?>[] getServices() {

		return new Class[] {

				CfgUXExpressionWebServices.class

		};

	}
}
