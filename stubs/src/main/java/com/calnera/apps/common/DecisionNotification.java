/* Stand-in for the PLM platform's decision notifications (3D notifications of the platform's notification service). */
package com.calnera.apps.common;

import java.util.List;
import java.util.Map;

import matrix.db.Context;

public class DecisionNotification {

    /** Notifies the users of a new decision: no notification service here, so nobody is notified. */
    public void sendDecisionCreated3DNotification(Context context, Map requestValues, List userIds) throws Exception {
    }
}
