/* Stand-in for the PLM platform's configuration operand: an object that carries a configuration expression. */
package com.lanvebex.plm.config.expression.itf;

import java.util.List;

import matrix.db.Context;

public interface IConfigOperand {

    String getName(Context context) throws Exception;

    String getPhysicalid(Context context) throws Exception;

    IMasterExpression getExpression(Context context) throws Exception;

    void checkIfOperationIsValid(Context context, List<IConfigOperand> operands) throws Exception;

    void checkIfOperationIsValid(Context context, List<IConfigOperand> operands, List<Boolean> validities) throws Exception;

    void checkIfOperationIsValid2D(Context context, List<List<IConfigOperand>> operands) throws Exception;

    void checkIfOperationIsValid2D(Context context, List<List<IConfigOperand>> operands, List<List<Boolean>> validities) throws Exception;
}
