/* Stand-in for the platform's notification client: posts a notification (JSON) to the notification service of the settings. */
package com.lanvebex.i3dx.client.notifications.nomatrix;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;

public class NotificationClientBasicUtil {

    /** Posts the notification to the URL of the settings and answers the service's reply. */
    public static String sendWSNotification(NotifConf conf, String notification) throws Exception {
        HttpRequest request = HttpRequest.newBuilder(URI.create(conf.getUrl()))
                .timeout(Duration.ofMillis(conf.getTimeout()))
                .header("Content-Type", "application/json")
                .POST(HttpRequest.BodyPublishers.ofString(notification))
                .build();
        return HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString()).body();
    }

    /** Posts the notification to the URL of the settings, as sendWSNotification, and answers the service's reply. */
    public static String sendNotification(NotifConf conf, String notification) throws Exception {
        return sendWSNotification(conf, notification);
    }
}
