/* The screens' logger: writes each entry, with its class and level, to standard error. */
package com.lanvebex.enovia.trace;

public class EnovLogger {

    public static void log(Class source, int level, String message) {
        // A null class drops the name prefix; the level is printed as its number.
        System.err.println("[" + level + "] " + (source == null ? "" : source.getName() + ": ") + message);
    }

    public static void exception(Class source, Throwable error, String message) {
        System.err.println((source == null ? "" : source.getName() + ": ") + message + ": " + error);
    }

    /** The same, the source an object (its class is written) or a name. */
    public static void exception(Object source, Throwable error, String message) {
        System.err.println((source == null ? "" : (source instanceof String ? source : source.getClass().getName()) + ": ")
                + message + ": " + error);
    }

    /** The same, without a message. */
    public static void exception(Object source, Throwable error) {
        // An empty message still leaves the ": " separator, giving "Name: : error".
        exception(source, error, "");
    }

    public static void log(Object source, int level, String message) {
        log(source == null ? null : source.getClass(), level, message);
    }

    /** Every level is printed. */
    public static boolean okToPrint(int level) {
        // Never false, so guarding a log call with it skips nothing.
        return true;
    }
}
