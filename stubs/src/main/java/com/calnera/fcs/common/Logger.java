/* Stand-in for the platform file server's log: writes to standard error. */
package com.calnera.fcs.common;

public class Logger {

    private Logger() {
    }

    public static void log(Throwable t) {
        t.printStackTrace();
    }

    /** A message of the request whose context is given. */
    public static void log(Object context, String message) {
        System.err.println(message);
    }
}
