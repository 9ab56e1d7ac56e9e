/* Stand-in for the PLM platform's xCAD exchange services (ENOX): the provider of its navigation services. */
package com.lanvebex.enox.navigation.services.itf.utility;

import com.lanvebex.enox.navigation.services.itf.def.v1.IENOXXCADNavigationServices;

public class ENOXNavigationServicesProvider {

    public static IENOXXCADNavigationServices getENOXXCADNavigationServices(String version, String modelName) {
        return null;
    }
}
