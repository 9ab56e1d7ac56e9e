/*
 * Stand-in for the PLM platform's factory of configuration revision services. The platform revises the
 * configurations of configured products the realized changes impact; its configuration engine is not here (the store
 * keeps no configurations), so there is nothing to revise.
 */
package com.lanvebex.plm.configrevision.factory;

import java.util.List;

import com.lanvebex.plm.configrevision.itf.RealizedForCPID;

import matrix.db.Context;

public class ConfigurationRevisionFactory {

    public static ConfigurationRevisionFactory getConfigurationRevisionFactory(Context context) {
        return new ConfigurationRevisionFactory();
    }

    public RealizedUpdate getConfigurationRevisionRealizedUpdate(Context context) {
        return new RealizedUpdate();
    }

    /** The revision of configurations after realized changes. */
    public static class RealizedUpdate {

        /** Revises the configurations the impacts call for: none is kept, so nothing. */
        public void checkForCfgRevUpdates(Context context, List<RealizedForCPID> realized) throws Exception {
        }
    }
}
