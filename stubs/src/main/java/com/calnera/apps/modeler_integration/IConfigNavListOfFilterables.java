/* Stand-in for the PLM platform's list of filterable instances, which reads their configuration expressions. */
package com.calnera.apps.modeler_integration;

import java.util.List;
import java.util.Map;

import com.lanvebex.plm.config.expression.itf.EnumTypeExpr;
import com.lanvebex.vplm.config.appservices.interfaces.IConfigExpressionServices;

import matrix.db.Context;

public interface IConfigNavListOfFilterables {

    /** The expressions of each instance of the list in one domain and view, by instance id. */
    Map<String, List<String>> getExpressions(Context context, IConfigExpressionServices.CfgDomain domain, EnumTypeExpr type,
            IConfigExpressionServices.CfgExpressionView view, boolean b1, boolean b2, boolean b3) throws Exception;

    /** The same, with the views of global filters (by name): the store keeps no expressions, so they change nothing. */
    default Map<String, List<String>> getExpressions(Context context, IConfigExpressionServices.CfgDomain domain, EnumTypeExpr type,
            IConfigExpressionServices.CfgExpressionView view, boolean b1, boolean b2, Map<String, String> globalViews) throws Exception {
        return getExpressions(context, domain, type, view, b1, b2, false);
    }

    /** The filterable of the list's instance of that id; null where the list has none. */
    com.calnera.apps.modeler_integration.IConfigNavFilterable getFilterable(String instanceId) throws Exception;

    /** Sets the expressions of each instance (by instance id); whether they were set. */
    boolean setExpressions(Context context, Map<String, List<IConfigExpressionServices.CfgExpressionDomain>> expressions) throws Exception;


    /**
     * The instances whose expression the target change action makes false, with their status, by instance id;
     * the store keeps no configuration expressions, so none.
     */
    default Map<String, com.lanvebex.vplm.config.appservices.interfaces.IConfigExpressionOperationServices.FalseStatus> getFalseStatusForTargetCA(
            Context context, String changeActionPhysicalId) throws Exception {
        return new java.util.LinkedHashMap<>();
    }

    /** Whether an effectivity of the list refers to frozen criteria; the store keeps no configuration expressions, so none. */
    default boolean hasAnyFrozenCriteriaPresenceInEffectivities(Context context) throws Exception {
        return false;
    }
}
