/* Stand-in for the PLM platform's factory of filterable instance lists. The store holds no configuration
   expressions, so a list answers no expression for any instance, an instance has no effectivity, and no
   expression is set or removed (false). */
package com.calnera.apps.factory;

import java.util.HashMap;
import java.util.List;

import com.calnera.apps.modeler_integration.IConfigNavListOfFilterables;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.vplm.config.appservices.interfaces.IConfigExpressionServices;

import matrix.db.Context;

/**
 * Each call builds new, stateless objects over the given instances. getFilterable scans them in
 * order and wraps the first that is an IOxIdentifiable whose physical id equals the id asked for;
 * it gives null where none matches, including for a null id. getEffectivity gives an expression
 * that answers "" whatever it is asked.
 */
public class ConfigFilterablesFactory implements com.calnera.apps.interfaces.IConfigFilterablesFactory {

    public static ConfigFilterablesFactory getConfigFilterablesFactory(Context context) {
        return new ConfigFilterablesFactory();
    }

    @Override
    public IConfigNavListOfFilterables createListOfFilterables(Context context, List<INavBusConnection> instances) {
        return new IConfigNavListOfFilterables() {
            @Override
            public java.util.Map<String, List<String>> getExpressions(Context ctx, IConfigExpressionServices.CfgDomain domain,
                    com.lanvebex.plm.config.expression.itf.EnumTypeExpr type, IConfigExpressionServices.CfgExpressionView view,
                    boolean b1, boolean b2, boolean b3) {
                return new HashMap<>();
            }

            @Override
            public boolean setExpressions(Context ctx, java.util.Map<String, List<IConfigExpressionServices.CfgExpressionDomain>> expressions) {
                return false;
            }

            @Override
            public com.calnera.apps.modeler_integration.IConfigNavFilterable getFilterable(String instanceId) {
                for (INavBusConnection instance : instances) {
                    if (instance instanceof com.lanvebex.platform.model.itf.nav.IOxIdentifiable
                            && ((com.lanvebex.platform.model.itf.nav.IOxIdentifiable) instance).getOxid().getPhysicalid().equals(instanceId)) {
                        return createFilterable(context, instance);
                    }
                }
                return null;
            }
        };
    }

    @Override
    public com.calnera.apps.modeler_integration.IConfigNavFilterable createFilterable(Context context, INavBusConnection instance) {
        return new com.calnera.apps.modeler_integration.IConfigNavFilterable() {
            @Override
            public boolean hasEffectivity(Context ctx) {
                return false;
            }

            @Override
            public com.lanvebex.plm.config.expression.itf.IFilterableExpression getEffectivity(Context ctx) {
                return (c, domain, type, view, b1, b2) -> "";
            }

            @Override
            public boolean setExpressions(Context ctx, IConfigExpressionServices.CfgExpressionDomain[] expressions) {
                return false;
            }

            @Override
            public boolean unsetExpressions(Context ctx, List<IConfigExpressionServices.CfgDomain> domains) {
                return false;
            }
        };
    }

    /** The selects a connection is read with to make a filterable of it. */
    public static matrix.util.StringList getNecessarySelectsForRelationshipToConfigure() {
        return new matrix.util.StringList(java.util.Arrays.asList("id", "type", "from.id", "to.id"));
    }
}
