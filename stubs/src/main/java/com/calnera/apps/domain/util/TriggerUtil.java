/* Stand-in for the PLM platform's trigger helper: the store's policies hold no triggers. */
package com.calnera.apps.domain.util;

import java.util.ArrayList;
import java.util.List;

import matrix.db.Context;

public class TriggerUtil {

    /** The triggers of the policy's states: none. */
    public static ArrayList getPolicyTriggersList(Context context, String policy) throws FrameworkException {
        return new ArrayList();
    }

    /** The revisions (id, revision, current) of the trigger's program objects: none. */
    public static List getRevisionInfo(Context context, String trigger) throws FrameworkException {
        return new ArrayList();
    }
}
