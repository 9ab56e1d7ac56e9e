/*
 * Stand-in for the PLM platform's factory of lifecycle business logic services. The knowledge engine that runs the
 * initialization rules is not here: no rule runs, so each clone gets no proposed attribute (an empty list).
 */
package com.lanvebex.lifecycle.factory;

import com.lanvebex.lifecycle.itf.ENOLifecycleBusinessLogicServicesAtCloningItf;

import matrix.db.AttributeList;

public final class ENOLifecycleBusinessLogicServicesFactory {

    private ENOLifecycleBusinessLogicServicesFactory() {
    }

    public static ENOLifecycleBusinessLogicServicesAtCloningItf getBusinessLogicServices() {
        return (context, prefix, operation, ids, attributes) -> {
            for (String id : ids) {
                attributes.putIfAbsent(id, new AttributeList());
            }
        };
    }
}
