/* Stand-in for the PLM platform's integration environment switches. */
package com.calnera.vplmintegrationitf.util;

import matrix.db.Context;

public class VPLMIntegrationEnvVariable {

    /** The unified-change integration is not switched on in the stand-in. */
    public static boolean isUnifiedChangeActivated(Context context) {
        return false;
    }
}
