/*
 * Stand-in for the PLM platform's 3D notification sender: a notification (JSON) for the notification service at its URL,
 * registered to be sent. No notification service stands behind the stand-in: nothing is sent.
 */
package com.calnera.apps.domain.util;

import matrix.db.Context;

public class ENX3DNotification {

    public ENX3DNotification(Context context, String message, String url, int timeout, String appId, String tenant, String user) {
    }

    /** Registers the notification to be sent: nothing is sent here. */
    public void registerNotification(Context context) throws FrameworkException {
    }
}
