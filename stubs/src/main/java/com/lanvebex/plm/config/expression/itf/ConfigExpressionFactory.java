/*
 * Stand-in for the PLM platform's factory of configuration expressions. The platform keeps a rule's expression in
 * its own expression storage, which the stand-in's store does not have: a rule has no expression (null).
 */
package com.lanvebex.plm.config.expression.itf;

import com.calnera.apps.domain.DomainObject;

import matrix.db.Context;

public class ConfigExpressionFactory {

    public static IRuleExpression initRuleExpression(Context context, DomainObject rule) throws Exception {
        return null;
    }
}
