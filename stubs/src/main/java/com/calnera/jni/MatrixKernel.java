/*
 * Stand-in for the PLM platform's kernel handle: where dispatch monitors register and the kernel's monitor
 * reports are read. The stand-in dispatches no kernel calls: a monitor is told of none, the reports are empty.
 */
package com.calnera.jni;

import java.rmi.RemoteException;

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

    public static MatrixKernel getKernel() {
        return KERNEL;
    }

    public static void registerMonitor(KernelDispatchLogger monitor) {
    }

    public Result getMonitorServer() throws MatrixException, RemoteException {
        return new Result("");
    }

    public Result getMonitorContext(boolean all) throws MatrixException, RemoteException {
        return new Result("");
    }

    public Result getMonitorMethod() throws MatrixException, RemoteException {
        return new Result("");
    }
}
