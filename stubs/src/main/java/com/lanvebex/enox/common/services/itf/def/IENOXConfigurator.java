/* Stand-in for the PLM platform's xCAD exchange services (ENOX): the configuration of the xCAD integrations. */
package com.lanvebex.enox.common.services.itf.def;

import java.util.List;

public interface IENOXConfigurator {

    /** The integrations the configuration supports. */
    List<String> getAllUPSSupportedIntegrations() throws Exception;

    /** The CAD origin of an integration. */
    String getCadOriginFor(String integration) throws Exception;
}
