/* Stand-in for the platform's configuration flag manager: reads whether a configuration option is switched on. */
package com.lanvebex.vplm.config.interfaces;

import matrix.db.Context;

public interface IConfigFlagManager {

    enum ConfigFlagEnum {
        CFG_BSF_FILTER, CFG_X_REVISION
    }

    boolean isParameterEnabled(Context context) throws Exception;
}
