/*
 * Stand-in for the platform's notification client: sends a notification (JSON) to the notification service. The code
 * calls it in two forms of the same shape (the notification, its service URL and a timeout; or a user, the message and
 * a priority). No notification service stands behind the stand-in: nothing is sent, and there is no reply (null).
 */
package com.lanvebex.i3dx.client.notifications;

public class NotificationClientUtil {

    public static String sendNotification(String first, String second, int third) throws Exception {
        return null;
    }
}
