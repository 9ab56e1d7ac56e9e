/*
 * Declares the JAX-RS application rooted at /resources/vplmte, whose getServices lists
 * TEWebServicesQuery as its only resource class.
 */
package com.lanvebex.enovia.teamengineering.webservice;

import com.lanvebex.platform.restServices.ModelerBase;

import jakarta.ws.rs.ApplicationPath;

/** Base class for WebService */
@ApplicationPath(value = "/resources/vplmte")
public class TEWebServiceBase extends ModelerBase {

  public Class<?>[] getServices() {
    return new Class<?>[] {TEWebServicesQuery.class};
  }
}
