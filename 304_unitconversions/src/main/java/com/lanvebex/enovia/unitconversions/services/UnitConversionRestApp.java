/*
 * Mounts the dimensions-and-units REST service under one base path by returning its class from
 * getServices.
 */
package com.lanvebex.enovia.unitconversions.services;

import com.lanvebex.platform.restServices.ModelerBase;

import jakarta.ws.rs.ApplicationPath;

/**
 * Each endpoint path in the listed service resolves under this base path.
 */
@ApplicationPath("/resources/v1/modeler/performancecharacteristic")
public class UnitConversionRestApp extends ModelerBase {
   
	@Override
	public Class<?>[] getServices() {
		return new Class[]{UnitConversionRestService.class};
	}
}
