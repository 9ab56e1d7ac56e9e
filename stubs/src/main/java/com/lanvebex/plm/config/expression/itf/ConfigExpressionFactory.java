/*
 * Stand-in for the PLM platform's factory of configuration expressions. The platform keeps a rule's expression in
 * its own expression storage, which the stand-in's store does not have: a rule has no expression (null).
 */
package com.lanvebex.plm.config.expression.itf;

import com.calnera.apps.domain.DomainObject;

import matrix.db.BusinessObject;
import matrix.db.Context;

public class ConfigExpressionFactory {

    public static IRuleExpression initRuleExpression(Context context, DomainObject rule) throws Exception {
        return null;
    }

    /** The applicability expression of an object: kept in the same expression storage, which the store does not have (null). */
    public static IApplicabilityExpression initApplicabilityExpression(Context context, BusinessObject object) throws Exception {
        return null;
    }
}
