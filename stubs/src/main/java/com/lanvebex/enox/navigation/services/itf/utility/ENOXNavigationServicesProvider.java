/* Stand-in for the PLM platform's xCAD exchange services (ENOX): the provider of its navigation services, which are not here: asking for them is refused. */
package com.lanvebex.enox.navigation.services.itf.utility;

import com.lanvebex.enox.navigation.services.itf.def.v1.IENOXXCADNavigationServices;

public class ENOXNavigationServicesProvider {

    public static IENOXXCADNavigationServices getENOXXCADNavigationServices(String version, String modelName) throws Exception {
        throw new Exception("No xCAD navigation service is known to the stand-in");
    }
}
