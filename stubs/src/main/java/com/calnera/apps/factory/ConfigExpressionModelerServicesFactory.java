/* Stand-in for the PLM platform's factory of configuration-expression modeler services. The store holds no
   configuration expressions, so no instance is impacted. */
package com.calnera.apps.factory;

import java.util.ArrayList;
import java.util.List;

import com.calnera.apps.interfaces.IUpdateChangeOperandExpressionServices;
import com.lanvebex.plm.config.expression.itf.IConfigOperand;

import matrix.db.Context;

public class ConfigExpressionModelerServicesFactory {

    public static IUpdateChangeOperandExpressionServices getUpdateChangeOperandExpressionServices() {
        return new IUpdateChangeOperandExpressionServices() {
            @Override
            public List<InstanceInfo> getImpactedInstancesForStacking(Context context, IConfigOperand to, IConfigOperand from) {
                return new ArrayList<>();
            }
        };
    }
}
