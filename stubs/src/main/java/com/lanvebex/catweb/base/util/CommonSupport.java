/* Stand-in for the desktop client framework's session support: the client's main frame is the frame that shows the
 * screen (start.Client's); there is no server session but the logon's; messages meant for the user's message window
 * go to standard error. */
package com.lanvebex.catweb.base.util;

import java.awt.Frame;

public class CommonSupport {

    /** The frame showing the screen (the last one shown where several show); null while none shows. */
    public static Frame getMainFrame() {
        Frame main = null;
        for (Frame frame : Frame.getFrames()) {
            main = frame.isShowing() ? frame : main;
        }
        return main;
    }

    /** The client id of the session's logon (null before the user has logged on). */
    public static String getClientId() {
        return logonEvent == null ? null : logonEvent.getClientID();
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

    /** Whether the client runs as a standalone application rather than in a browser. */
    public static boolean APPLICATION_MODE = false;

    /** The product icon for frames: the stand-in has none. */
    public static java.awt.Image getEnoviaIcon() {
        return null;
    }

    private static com.lanvebex.catweb.base.event.LogonEvent logonEvent;

    /** The logon of the session, once the user has logged on (null before). */
    public static com.lanvebex.catweb.base.event.LogonEvent getLogonEvent() {
        return logonEvent;
    }

    /** Keeps the logon of the session (the client start, as a listener of the logon catlet). */
    public static void setLogonEvent(com.lanvebex.catweb.base.event.LogonEvent event) {
        logonEvent = event;
    }

    /** Registers a dialog to the client's help: the stand-in has no help. */
    public static void registerToHelpManager(Object dialog) {
    }

    public static void unregisterFromHelpManager(Object dialog) {
    }

    /** Closes the catlet: the window it is shown in (the client start's frame) is disposed. */
    public static void closeCATlet(com.lanvebex.catweb.base.catlet.JCATlet catlet, boolean ask) {
        java.awt.Window window = javax.swing.SwingUtilities.getWindowAncestor(catlet);
        if (window != null) {
            window.dispose();
        }
    }

    /** Closes the catlet without asking. */
    public static void closeCATlet(com.lanvebex.catweb.base.catlet.JCATlet catlet) {
        closeCATlet(catlet, false);
    }

    /** The catlet's frame is sized by the client start. */
    public static void maximizeCATlet(com.lanvebex.catweb.base.catlet.JCATlet catlet) {
    }

    /** A launch parameter of the client: the stand-in client's are the system properties of that name (null where unset). */
    public static String getParameter(String name) {
        return System.getProperty(name);
    }

    /** Opens a new action (a catlet instance) of that type on the client's desktop and answers its name: the stand-in
     * client has no desktop of actions, so none opens (null). */
    public static String createActionwithType(String type) {
        return null;
    }

    /** Asks the user the question, with the actions to answer it by; the answer goes to the source. The stand-in client
     * has no message window to ask in: the question goes to standard error and no answer comes. */
    public static void sendAckMessage(int severity, String message, String[] actions, QuestionSource source) {
        System.err.println(message + " " + java.util.Arrays.toString(actions));
    }

    /** Shows the page of that address in the client's browser: the stand-in client has none (the address goes to
     * standard error). */
    public static void showURL(String url) {
        System.err.println("URL: " + url);
    }

    /** Adds the bookmarks (portal URLs) under those names to the user's project: the stand-in client has no project. */
    public static void addBookmarkInProject(String[] names, com.lanvebex.catweb.base.net.url.PortalURL[] urls) {
    }

    /** The same for one bookmark. */
    public static void addBookmarkInProject(String name, com.lanvebex.catweb.base.net.url.PortalURL url) {
    }

    /** Takes down the acknowledgement message shown, if any: the stand-in shows none. */
    public static void destroyAckMessage() {
    }

    /** Removes the instance of the message box: the stand-in keeps none. */
    public static void removeInstance() {
    }
}
