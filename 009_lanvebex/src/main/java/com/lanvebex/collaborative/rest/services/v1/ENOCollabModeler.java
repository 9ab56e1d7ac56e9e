/*
 * Registers a JAX-RS application under the collaboration base path whose only exposed service
 * class is ENOCollabBaseServices.
 */
package com.lanvebex.collaborative.rest.services.v1;

import com.lanvebex.platform.restServices.ModelerBase;

import javax.ws.rs.ApplicationPath;

@ApplicationPath("/resources/v1/collabServices/base")
public class ENOCollabModeler extends ModelerBase {
  @Override
  public Class<?>[] getServices() {
    return new Class<?>[] { ENOCollabBaseServices.class };
  }
}
