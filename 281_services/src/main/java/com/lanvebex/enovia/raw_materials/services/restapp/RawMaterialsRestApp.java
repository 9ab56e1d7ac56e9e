/*
 * Maps the raw material REST service onto the /resources/RawMaterial/v1 application path, with
 * RawMaterialsRestService as the only service class returned from getServices.
 */
package com.lanvebex.enovia.raw_materials.services.restapp;

import com.lanvebex.enovia.raw_materials.services.rest.RawMaterialsRestService;
import com.lanvebex.platform.restServices.ModelerBase;

import jakarta.ws.rs.ApplicationPath;

@ApplicationPath("/resources/RawMaterial/v1")
public class RawMaterialsRestApp extends ModelerBase {
	public Class<?>[] getServices() {
		return new Class<?>[] {RawMaterialsRestService.class };
	}
}
