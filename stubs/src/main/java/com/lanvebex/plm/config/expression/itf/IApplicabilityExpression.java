/* Stand-in for the PLM platform's applicability expression of an object (a change's effectivity). */
package com.lanvebex.plm.config.expression.itf;

import matrix.db.Context;

public interface IApplicabilityExpression {

    void setExpression(Context context, String expression) throws Exception;

    String getExpression(Context context, EnumTypeExpr type) throws Exception;
}
