/* Stand-in for the desktop client framework's named trace channels: a channel is active when the system
 * property "trace.<name>" is "true"; an active channel prints its lines to standard output. */
package com.lanvebex.catweb.base.util;

import java.util.HashMap;
import java.util.Map;

public class Trace {

    private static final Map<String, Trace> CHANNELS = new HashMap<>();

    private final String name;

    private Trace(String name) {
        this.name = name;
    }

    public static synchronized Trace getInstance(String name) {
        return CHANNELS.computeIfAbsent(name, Trace::new);
    }

    public boolean getActive() {
        return Boolean.getBoolean("trace." + name);
    }

    public void println(String line) {
        if (getActive()) {
            System.out.println("[" + name + "] " + line);
        }
    }

    public void println(String line, int level) {
        println(line);
    }

    /** Prints the text without ending the line, when the channel is active. */
    public void print(String text) {
        if (getActive()) {
            System.out.print(text);
        }
    }

    /** The level of detail the trace prints up to (0: none). */
    public int getLevel() {
        return getActive() ? Integer.MAX_VALUE : 0;
    }

    /** Writes the text, without a line end, when the trace is active at that level. */
    public void print(String text, int level) {
        if (level <= getLevel()) {
            print(text);
        }
    }

    /** Writes the exception's stack trace to the trace. */
    public void printStackTrace(Throwable e) {
        java.io.StringWriter text = new java.io.StringWriter();
        e.printStackTrace(new java.io.PrintWriter(text));
        println(text.toString());
    }

    /** Traces the entry into a method. */
    public void printlnIn(String method) {
        println("-> " + method);
    }
}
