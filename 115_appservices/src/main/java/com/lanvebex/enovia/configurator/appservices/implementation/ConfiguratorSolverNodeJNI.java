/*
 * Declares the static native entry points that ConfiguratorSolverNode forwards to, each taking the
 * solver node handle as its first parameter. The static initializer loads the
 * JConfiguratorSolverJNI native library when the class is initialized, before any of these methods
 * run.
 */
package com.lanvebex.enovia.configurator.appservices.implementation;

/**
 * 
 * java class that holds the Native JNI (Java Native Interface) methods signatures
 */
public class ConfiguratorSolverNodeJNI {
    static {
        // An UnsatisfiedLinkError from loading is caught and printed, so class initialization
        // still completes; the native methods then stay unlinked, and calling them throws
        // UnsatisfiedLinkError.
        try {
            System.loadLibrary("JConfiguratorSolverJNI");
        }
        catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
    }

    public native static void delete (long ConfiguratorSolverNodeptr) throws Exception;
    public native static void initSolverWithJSONs(long ConfiguratorSolverNodeptr, String logiclet_json, String md_json) throws Exception;
    public native static void initSolver(long ConfiguratorSolverNodeptr, String context_json) throws Exception;
    public native static void createConfigurationRule(long ConfiguratorSolverNodeptr, String configuration_rule_json, String configurationRuleName) throws Exception;
    public native static String solve(long ConfiguratorSolverNodeptr, String query_json) throws Exception;
    public native static String solveAndDiagnoseAll(long ConfiguratorSolverNodeptr, String query_json) throws Exception;
    public native static void resetSolver(long ConfiguratorSolverNodeptr) throws Exception;
    public native static String computeAnswer(long ConfiguratorSolverNodeptr, String query_json) throws Exception;
}
