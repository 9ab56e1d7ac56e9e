/* Stand-in for the PLM platform's configuration-expression services that update change operands on instances. */
package com.calnera.apps.interfaces;

import java.util.ArrayList;
import java.util.List;

import com.lanvebex.plm.config.expression.itf.IConfigOperand;

import matrix.db.Context;

public interface IUpdateChangeOperandExpressionServices {

    /** An instance whose configuration expression names change operands, with the validity of each. */
    class InstanceInfo {
        private final List<List<IConfigOperand>> operands = new ArrayList<>();
        private final List<List<Boolean>> operandsStatus = new ArrayList<>();

        public List<List<IConfigOperand>> getOperands() {
            return operands;
        }

        public List<List<Boolean>> getOperandsStatus() {
            return operandsStatus;
        }
    }

    List<InstanceInfo> getImpactedInstancesForStacking(Context context, IConfigOperand to, IConfigOperand from) throws Exception;
}
