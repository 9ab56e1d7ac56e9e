/*
 * Stand-in for the PLM platform's kernel handle: where dispatch monitors register and the kernel's monitor
 * reports are read. The stand-in's kernel calls are the logins (Context.connect) and the MQL commands (MqlUtil):
 * each is told to the registered monitors (its connection: the context's tenant, its user, its method "connect"
 * or "mql", the nanoseconds it took) and tallied for the reports: by server (all calls), by context (user) and by
 * method, one line "NAME calls=N time=MILLISECONDSms" each. A monitor is given, as it registers, the window
 * (minutes) in which a user counts as active: the setting plm.kernel.activeUserMinutes, 30 where it is not set.
 */
package com.calnera.jni;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

import matrix.db.Context;
import matrix.util.MatrixException;

public class MatrixKernel {

    /** The text of one kernel report. */
    public static class Result {
        public final String result;

        Result(String result) {
            this.result = result;
        }
    }

    private static final MatrixKernel KERNEL = new MatrixKernel();

    private static final List<KernelDispatchLogger> MONITORS = new CopyOnWriteArrayList<>();

    /** calls and nanoseconds, by server ("server"), by user and by method */
    private static final Map<String, long[]> BY_SERVER = new TreeMap<>();
    private static final Map<String, long[]> BY_CONTEXT = new TreeMap<>();
    private static final Map<String, long[]> BY_METHOD = new TreeMap<>();

    public static MatrixKernel getKernel() {
        return KERNEL;
    }

    public static void registerMonitor(KernelDispatchLogger monitor) {
        monitor.init(Integer.getInteger("plm.kernel.activeUserMinutes", 30));
        MONITORS.add(monitor);
    }

    /** One kernel call of the context (null: none logged in) done: told to the monitors and tallied. */
    public static void dispatched(Context context, String method, long nanos) {
        String connection = context == null ? "" : context.getTenant();
        String user = context == null ? "" : context.getUser();
        synchronized (BY_SERVER) {
            add(BY_SERVER, "server", nanos);
            add(BY_CONTEXT, user, nanos);
            add(BY_METHOD, method, nanos);
        }
        for (KernelDispatchLogger monitor : MONITORS) {
            monitor.log(connection, user, method, nanos, false);
        }
    }

    private static void add(Map<String, long[]> tally, String name, long nanos) {
        long[] counts = tally.computeIfAbsent(name, n -> new long[2]);
        counts[0]++;
        counts[1] += nanos;
    }

    private static Result report(Map<String, long[]> tally) {
        StringBuilder text = new StringBuilder();
        synchronized (BY_SERVER) {
            tally.forEach((name, counts) -> text.append(text.length() == 0 ? "" : "\n").append(name).append(" calls=")
                    .append(counts[0]).append(" time=").append(counts[1] / 1000000).append("ms"));
        }
        return new Result(text.toString());
    }

    public Result getMonitorServer() throws MatrixException, RemoteException {
        return report(BY_SERVER);
    }

    /** The calls by context (user); all or not, the stand-in keeps every user's. */
    public Result getMonitorContext(boolean all) throws MatrixException, RemoteException {
        return report(BY_CONTEXT);
    }

    public Result getMonitorMethod() throws MatrixException, RemoteException {
        return report(BY_METHOD);
    }
}
