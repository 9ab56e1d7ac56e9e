/*
 * Stand-in for the PLM platform's lifecycle helper: the checks that the lifecycle runs before an object is promoted
 * (its signatures and the triggers of its state). The store keeps no state signatures and runs no triggers, so there
 * is nothing to check.
 */
package com.calnera.apps.framework.lifecycle;

import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.FrameworkException;

import matrix.db.Context;

public class LifeCycleUtil {

    public static void checksToPromoteObject(Context context, DomainObject object) throws FrameworkException {
    }
}
