/* Stand-in for the PLM platform's kernel dispatch logger: a monitor the kernel tells of each call it dispatches. */
package com.calnera.jni;

public interface KernelDispatchLogger {

    /** One dispatched kernel call: its connection (tenant), user, method, time taken, and whether it released the context. */
    void log(String connection, String user, String method, long time, boolean releaseBOSContext);

    /** Given by the kernel as the monitor registers: the window (minutes) in which a user counts as active. */
    void init(int timeOut);
}
