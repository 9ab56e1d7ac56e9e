/* Stand-in for the PLM platform's xCAD exchange services (ENOX): the provider of its authoring services. */
package com.lanvebex.enox.authoring.services.itf.utility;

import com.lanvebex.enox.authoring.services.itf.def.v1.IENOXXCADAuthoringServices;
import com.lanvebex.enox.authoring.services.itf.def.v1.IENOXXCADDataProcessingServices;

public class ENOXAuthoringServicesProvider {

    public static IENOXXCADAuthoringServices getENOXXCADAuthoringServices(String version, String modelName) {
        return null;
    }

    public static IENOXXCADDataProcessingServices getENOPSUXCADDataProcessingServices(String version, String modelName) {
        return null;
    }
}
