/* Stand-in for the PLM platform's applicability expression of an object (a change's effectivity): a master expression. */
package com.lanvebex.plm.config.expression.itf;

import matrix.db.Context;

public interface IApplicabilityExpression extends IMasterExpression {

    /** Checks the expression may change status with its object. */
    void changeStatusCheck(Context context) throws Exception;

    /** Publishes the expression with that status (validated or rejected). */
    void finalizeAll(Context context, EnumPublicationStatus status) throws Exception;
}
