/*
 * Declares the JAX-RS application at /resources/compare2 and, through its getServices override,
 * lists the seven service classes it publishes, including SelectViewSet and IDCatService.
 */
package com.lanvebex.enovia.compare;

import com.lanvebex.platform.restServices.ModelerBase;

import javax.ws.rs.ApplicationPath;

@ApplicationPath("/resources/compare2")
public class cs2ApplicationConfig extends ModelerBase {
   @Override
   public Class<?>[] getServices() {
      return new Class<?>[] {
            reqAckService.class,
            SelectViewSet.class,
            get_Service.class,
            find_svcTypeConfigService.class,
            IDCatService.class,
            isTypeCatagoryService.class,
            dbgService.class
      };
   }
}
