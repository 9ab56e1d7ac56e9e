/*
 * Stand-in for the PLM platform's approvals of routes: who approved the route tasks that took an object through a
 * lifecycle transition. The route engine does not run here (see Route), so no task is ever approved: there are no
 * approvers.
 */
package com.calnera.apps.common;

import java.util.ArrayList;
import java.util.List;

import matrix.db.Context;

public final class RouteApprovals {

    private RouteApprovals() {
    }

    public static List<Approval> getApproversForRouteTransition(Context context, String objectId, String fromState, String toState)
            throws Exception {
        return new ArrayList<>();
    }
}
