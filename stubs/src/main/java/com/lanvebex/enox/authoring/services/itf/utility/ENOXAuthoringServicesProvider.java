/* Stand-in for the PLM platform's xCAD exchange services (ENOX): the provider of its authoring services, which are not here: asking for them is refused. */
package com.lanvebex.enox.authoring.services.itf.utility;

import com.lanvebex.enox.authoring.services.itf.def.v1.IENOXXCADAuthoringServices;
import com.lanvebex.enox.authoring.services.itf.def.v1.IENOXXCADDataProcessingServices;

public class ENOXAuthoringServicesProvider {

    public static IENOXXCADAuthoringServices getENOXXCADAuthoringServices(String version, String modelName) throws Exception {
        throw new Exception("No xCAD authoring service is known to the stand-in");
    }

    public static IENOXXCADDataProcessingServices getENOPSUXCADDataProcessingServices(String version, String modelName) throws Exception {
        throw new Exception("No xCAD data processing service is known to the stand-in");
    }
}
