/* Stand-in for the PLM platform's filterable instance: a connection with its configuration expressions. */
package com.calnera.apps.modeler_integration;

import java.util.List;

import com.lanvebex.plm.config.expression.itf.IFilterableExpression;
import com.lanvebex.vplm.config.appservices.interfaces.IConfigExpressionServices;

import matrix.db.Context;

public interface IConfigNavFilterable {

    boolean hasEffectivity(Context context) throws Exception;

    /** Whether the instance has a change of its effectivity pending: the store keeps no expressions, so none. */
    default boolean hasChange(Context context) throws Exception {
        return false;
    }

    /** The configured entity of the instance's parent reference. */
    default com.lanvebex.plm.config.entity.itf.IConfiguredEntity getParentReference(Context context) throws Exception {
        return null;
    }

    IFilterableExpression getEffectivity(Context context) throws Exception;

    /** Sets the expressions of the domains; whether they were set. */
    boolean setExpressions(Context context, IConfigExpressionServices.CfgExpressionDomain[] expressions) throws Exception;

    /** Removes the expressions of the domains; whether they were removed. */
    boolean unsetExpressions(Context context, List<IConfigExpressionServices.CfgDomain> domains) throws Exception;
}
