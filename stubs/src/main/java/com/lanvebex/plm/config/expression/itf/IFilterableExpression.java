/* Stand-in for the PLM platform's configuration expression of a filterable instance. */
package com.lanvebex.plm.config.expression.itf;

import com.lanvebex.vplm.config.appservices.interfaces.IConfigExpressionServices;

import matrix.db.Context;

public interface IFilterableExpression {

    String getExpression(Context context, IConfigExpressionServices.CfgDomain domain, EnumTypeExpr type,
            IConfigExpressionServices.CfgExpressionView view, boolean b1, boolean b2) throws Exception;
}
