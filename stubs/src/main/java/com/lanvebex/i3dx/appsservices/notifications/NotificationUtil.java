/*
 * Stand-in for the platform's notification helper of the applications: sends a notification through the
 * notification service that the platform finds for the tenant. No such service is known here: nothing is sent.
 */
package com.lanvebex.i3dx.appsservices.notifications;

import matrix.db.Context;

public class NotificationUtil {

    /** Sends the notification (its parameters, format and action); answers the service's reply: none here (null). */
    public static String sendNotification(Context context, String parameters, String format, int action) throws Exception {
        return null;
    }
}
