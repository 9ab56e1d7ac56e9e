/*
 * Stand-in for the PLM platform's data checker rule base: the rule's settings, its error count and the
 * error report, one entry per error found (an element opened by startWriteError, closed by endWriteError).
 */
package com.calnera.vplm.dataChecker;

import java.io.BufferedWriter;
import java.io.IOException;
import java.util.Date;
import java.util.concurrent.atomic.AtomicLong;

import matrix.db.Context;

public abstract class DCRule {

    private static final AtomicLong ERRORS_FOUND = new AtomicLong();

    private String errorName;
    private String typeName;
    private boolean fullCheck;
    private BufferedWriter writer;

    public void setErrorName(String errorName) {
        this.errorName = errorName;
    }

    public String getErrorName() {
        return errorName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setfullCheck(boolean fullCheck) {
        this.fullCheck = fullCheck;
    }

    public boolean getfullCheck() {
        return fullCheck;
    }

    public void setWriter(BufferedWriter writer) {
        this.writer = writer;
    }

    public BufferedWriter getWriter() {
        return writer;
    }

    /** Errors found by all rules of the run. */
    public static long getNumberOfErrorFound() {
        return ERRORS_FOUND.get();
    }

    protected void oneMoreErrorFound() {
        ERRORS_FOUND.incrementAndGet();
    }

    /** The store keeps no transactions: nothing to start. */
    protected void startReadTransaction(Context context) throws VPMDataCheckerException {
    }

    /** A progress line of the run, on the standard output (the report holds only errors). */
    protected void printTime(BufferedWriter writer, String message) {
        printTime(writer, message, 0);
    }

    protected void printTime(BufferedWriter writer, String message, int level) {
        System.out.println(new Date() + " " + "  ".repeat(Math.max(level, 0)) + message);
    }

    protected void startWriteError(BufferedWriter writer) throws IOException {
        writer.write("<Error Name=\"" + normalize(errorName) + "\"\n");
    }

    protected void endWriteError(BufferedWriter writer) throws IOException {
        writer.write("</Error>\n");
        writer.flush();
    }

    /** The value as XML attribute text. */
    protected String normalize(String value) {
        if (value == null) {
            return "";
        }
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
