/* Stand-in for the configuration traces: a named trace channel (the client's trace of that name). */
package com.lanvebex.vpm.config.impl;

import com.lanvebex.catweb.base.util.Trace;

public class CfgTraces {

    private final Trace trace;

    private CfgTraces(String name) {
        trace = Trace.getInstance(name);
    }

    public static CfgTraces getInstance(String name) {
        return new CfgTraces(name);
    }

    public void trace(String text) {
        trace.println(text);
    }

    public void trace_in(String method) {
        trace.println("> " + method);
    }

    public void trace_out() {
        trace.println("<");
    }
}
