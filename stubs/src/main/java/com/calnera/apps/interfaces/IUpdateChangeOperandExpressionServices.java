/*
 * Stand-in for the PLM platform's configuration-expression services that update change operands on instances. The
 * platform keeps the expressions in its own expression storage, which the store does not have (see
 * ConfigExpressionFactory): no instance names an operand, so there is nothing to check, build, update or remove.
 */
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

        private String instancePID;
        private boolean toUpdate;

        /** The instance (its physical id). */
        public String getInstancePID() {
            return instancePID;
        }

        /** Whether the instance's expression is to be updated. */
        public boolean isToUpdate() {
            return toUpdate;
        }
    }

    /** When the updated operands take effect. */
    enum completionSetting {
        Early, Delayed
    }

    List<InstanceInfo> getImpactedInstancesForStacking(Context context, IConfigOperand to, IConfigOperand from) throws Exception;

    /** Checks the applicabilities of the two change operands can go together. */
    default void checkApplicabilitiesCompatibility(Context context, IConfigOperand from, IConfigOperand to) throws Exception {
    }

    /** The instances of the same family as each instance (by id), with their operands. */
    default java.util.Map<String, List<InstanceInfo>> buildInstancesFamiliesInformation(Context context, List<String> instanceIds)
            throws Exception {
        return new java.util.HashMap<>();
    }

    default void setCompletionSetting(completionSetting setting) {
    }

    /** Writes the operand changes set so far into the instances' expressions. */
    default void updateChangeOperands(Context context) throws Exception {
    }

    /** Removes the change action from the expressions of the instances (by id). */
    default void rejectCAForInstances(Context context, String changeActionId, java.util.Set<String> instanceIds) throws Exception {
    }
}
