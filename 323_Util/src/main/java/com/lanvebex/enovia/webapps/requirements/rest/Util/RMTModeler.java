package com.lanvebex.enovia.webapps.requirements.rest.Util;

import com.lanvebex.platform.restServices.ModelerBase;

import javax.ws.rs.ApplicationPath;

/**
 * This class is Entry point for RMT services.
 */
@ApplicationPath("/resources/rmt")
public class RMTModeler extends ModelerBase {

    /**
     * Get all the REST services defined by RMT.
     *
     * @return A set of all the rest classes.
     */
	@Override
	public Class<?>[] getServices() {
        // Only the classes listed here are reachable under /resources/rmt, so any new resource
        // class must be added to this array.
        return new Class[] { RMTUtilResource.class , RMTGetResource.class ,
        		RMTQuickChartUtil.class };
    }

}
