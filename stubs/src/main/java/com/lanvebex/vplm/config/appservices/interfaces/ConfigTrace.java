/*
 * Stand-in for the PLM platform's configuration trace: the platform writes these traces to its own
 * trace files when tracing is switched on; here tracing is off, so a trace writes nothing. An instance
 * is opened in try-with-resources; throwException rethrows the exception it is given.
 */
package com.lanvebex.vplm.config.appservices.interfaces;

public class ConfigTrace implements AutoCloseable {

    private ConfigTrace() {
    }

    public static ConfigTrace getInstance(String traceName) {
        return new ConfigTrace();
    }

    public void trace(String message) {
    }

    public void trace(Throwable throwable) {
    }

    public void trace(String message, Throwable throwable) {
    }

    public String traceStringAndReturn(String value) {
        return value;
    }

    public <T extends Exception> void throwException(T exception) throws T {
        throw exception;
    }

    @Override
    public void close() {
    }

    public static void TraceIn(String traceName, String method) {
    }

    public static void TraceOut(String traceName) {
    }

    public static void Trace(String traceName, String message) {
    }

    public static void Trace(String traceName, Throwable throwable) {
    }

    public static void TraceIn(String traceName, String message, String method) {
    }

    public static void TraceIn(String traceName) {
    }

    /** Traces the user of the context: the stand-in traces nothing. */
    public static void TraceUserDetails(String traceName, matrix.db.Context context) {
    }

    /** Whether the trace is on: the stand-in keeps no traces. */
    public static boolean areTracesOn(String traceName) {
        return false;
    }
}
