/* Stand-in for the desktop client framework's session support: the stand-in client has no main frame and
 * no server session; messages meant for the user's message window go to standard error. */
package com.lanvebex.catweb.base.util;

import java.awt.Frame;

public class CommonSupport {

    public static Frame getMainFrame() {
        return null;
    }

    public static String getClientId() {
        return null;
    }

    public static String getServerHost() {
        return null;
    }

    public static void sendNonAckMessage(int severity, String message) {
        System.err.println(message);
    }

    public static void showWaitingCursor() {
    }

    public static void hideWaitingCursor() {
    }
}
