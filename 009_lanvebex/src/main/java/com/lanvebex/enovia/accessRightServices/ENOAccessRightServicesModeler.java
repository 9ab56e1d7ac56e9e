/*
 * Registers a JAX-RS application under the access-right services path that exposes exactly one
 * service class, ENOAccessRightRestService.
 */
package com.lanvebex.enovia.accessRightServices;

import com.lanvebex.platform.restServices.ModelerBase;

import javax.ws.rs.ApplicationPath;

@ApplicationPath("/resources/accessRightServices")
public class ENOAccessRightServicesModeler extends ModelerBase {

  @Override
  public Class<?>[] getServices() {
    return new Class<?>[] { ENOAccessRightRestService.class };
  }

}
