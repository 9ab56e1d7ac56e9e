/* Stand-in for the configuration services of variability spaces. Variability spaces live on the configuration server,
 * which the stand-in does not have: none is found, none can be made (null) and destroying one does nothing. */
package com.lanvebex.vpm.config.services;

import com.lanvebex.vpm.infra.CfgSOVariabilitySpace;

public class CfgMngVariabilitySpace {

    public static CfgSOVariabilitySpace getVariabilitySpace(String name) {
        return null;
    }

    public static CfgSOVariabilitySpace createVariabilitySpace(String name) {
        return null;
    }

    public static void destroyVariabilitySpace(String name) {
    }
}
