/* Stand-in for the platform's configuration services factory: no configuration option is set up here, so none is on. */
package com.lanvebex.vplm.config.factory;

import com.lanvebex.vplm.config.interfaces.IConfigFlagManager;

public class ConfigCommonServicesFactory {

    public static IConfigFlagManager getConfigFlagManager(IConfigFlagManager.ConfigFlagEnum flag) {
        return context -> false;
    }
}
