/* Stand-in for the PLM platform's xCAD exchange services (ENOX): the factory of the integrations' configurator. No integration is configured here. */
package com.lanvebex.enox.common.services.itf.def;

import java.util.ArrayList;
import java.util.List;

import matrix.db.Context;

public class ENOXConfiguratorFactory {

    public static IENOXConfigurator getConfigurator(Context context) {
        return new IENOXConfigurator() {
            @Override
            public List<String> getAllUPSSupportedIntegrations() {
                return new ArrayList<>();
            }

            @Override
            public String getCadOriginFor(String integration) {
                return null;
            }
        };
    }
}
