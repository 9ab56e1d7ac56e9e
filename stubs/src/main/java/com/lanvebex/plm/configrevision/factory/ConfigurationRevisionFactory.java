/*
 * Stand-in for the PLM platform's factory of configuration revision services. The platform revises the
 * configurations of configured products the realized changes impact; its configuration engine is not here (the store
 * keeps no configurations), so there is nothing to revise.
 */
package com.lanvebex.plm.configrevision.factory;

import java.util.List;

import com.lanvebex.plm.configrevision.itf.RealizedForCPID;

import matrix.db.Context;

public class ConfigurationRevisionFactory implements com.lanvebex.plm.configrevision.itf.IConfigurationRevisionFactory {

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

    /** No configuration engine: no services (callers skip the numbering). */
    @Override
    public com.lanvebex.plm.configrevision.itf.IConfigurationRevisionServices getConfigurationRevisionServices(Context context) {
        return null;
    }

    /** The configured revision of that id: the store keeps no configurations, so it has no content and no expressions. */
    @Override
    public com.lanvebex.plm.configrevision.itf.IConfigurationRevision getConfigurationRevision(Context context, String id) {
        return new com.lanvebex.plm.configrevision.itf.IConfigurationRevision() {
            @Override
            public java.util.Map<?, ?> getContentInstanceBased(Context context) {
                return new java.util.HashMap<>();
            }

            @Override
            public java.util.Map<?, ?> getConfigurationRevisionExpressions(Context context,
                    com.lanvebex.plm.config.expression.itf.EnumTypeExpr type) {
                return new java.util.HashMap<>();
            }
        };
    }
}
