/* Stand-in for the PLM platform's data checker tool: its run-wide settings and return code. */
package com.calnera.vplm.dataChecker;

public class VPMDataChecker {

    private static volatile boolean verboseMode = Boolean.getBoolean("dataChecker.verbose");
    private static volatile int globalRc;

    public static boolean getVerboseMode() {
        return verboseMode;
    }

    public static int getGlobalRc() {
        return globalRc;
    }

    public static void setGlobalRc(int rc) {
        globalRc = rc;
    }

    /** The parameters of the run: the stand-in's checker runs with none. */
    @SuppressWarnings("rawtypes")
    public static java.util.Hashtable getHashtabParameters() {
        return new java.util.Hashtable();
    }
}
