/*
 * Stand-in for the PLM platform's factory of configured operations (extend, evolve, variant effectivities).
 * The store holds no configuration expressions and no operation engine stands behind the stand-in: every
 * operation is refused.
 */
package com.calnera.apps.factory;

import com.calnera.apps.interfaces.ICfgOperationImplementer;
import com.calnera.apps.interfaces.IConfiguredOperationsServices;
import com.calnera.apps.interfaces.IConfiguredOperationsServicesOnVariant;
import com.calnera.apps.modeler_integration.IConfigNavListOfFilterables;
import com.lanvebex.vplm.config.appservices.interfaces.IConfigExpressionServices;

import java.util.Map;

import matrix.db.Context;

/**
 * Each getter returns a new anonymous service whose four operations throw an Exception with the
 * same REFUSED message before reading any argument, so callers only ever reach their failure path.
 */
public class ConfigOperationsServicesFactory {

    private static final String REFUSED = "No configured operation service is known to the stand-in";

    public static IConfiguredOperationsServices getConfiguredOperationsServices() {
        return new IConfiguredOperationsServices() {
            @Override
            public ICfgOperationImplementer.ConfiguredOperationGlobalResult Extend(Context context, IConfigNavListOfFilterables instances,
                    CfgExtendType type) throws Exception {
                throw new Exception(REFUSED);
            }

            @Override
            public ICfgOperationImplementer.ConfiguredOperationGlobalResult EvolveInstance(Context context, Map<String, Object> parameters,
                    IConfigNavListOfFilterables instances) throws Exception {
                throw new Exception(REFUSED);
            }
        };
    }

    public static IConfiguredOperationsServicesOnVariant getVariant() {
        return new IConfiguredOperationsServicesOnVariant() {
            @Override
            public Map<String, CfgOpOnVariantResult> setVariantEffectivities(Context context,
                    Map<String, IConfigExpressionServices.CfgExpressionDomain> expressions, IConfigNavListOfFilterables instances)
                    throws Exception {
                throw new Exception(REFUSED);
            }

            @Override
            public Map<String, CfgOpOnVariantResult> unSetVariantEffectivities(Context context, IConfigNavListOfFilterables instances)
                    throws Exception {
                throw new Exception(REFUSED);
            }
        };
    }
}
