/* Stand-in for the platform's notification client settings: the notification service's URL and the timeout of a send. */
package com.lanvebex.i3dx.client.notifications.nomatrix;

public class NotifConf {

    private static final NotifConf INSTANCE = new NotifConf();

    private String url;
    private int timeout;

    public static NotifConf getInstance() {
        return INSTANCE;
    }

    public synchronized void init(String url, int timeout) {
        this.url = url;
        this.timeout = timeout;
    }

    synchronized String getUrl() {
        return url;
    }

    synchronized int getTimeout() {
        return timeout;
    }

    /** The kind of notification the settings are for: none is set here (0). */
    public int getType() {
        return 0;
    }
}
