/*
 * Declares a JAX-RS application rooted at /resources/compare2 and, by overriding getServices,
 * gives its base class ModelerBase the eight service classes it offers.
 */
package com.lanvebex.enovia.compare;

import com.lanvebex.platform.restServices.ModelerBase;

import jakarta.ws.rs.ApplicationPath;

@ApplicationPath("/resources/compare2")
public class cs2ApplicationConfig extends ModelerBase {
    @Override
    public Class<?>[] getServices() {
        // A new service class is only included once it is added to this array.
        return new Class[] {
                IDCatService.class,
                SelectViewSet.class,
                CompareModelerProfiles.class,
                reqAckService.class,
                get_Service.class,
                find_svcTypeConfigService.class,
                isTypeCatagoryService.class,
                dbgService.class
            };
    }
    
}
