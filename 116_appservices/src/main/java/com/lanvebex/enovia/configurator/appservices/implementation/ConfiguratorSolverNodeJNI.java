/*
 * Declares the static native entry points behind the solver node wrapper, each taking the solver
 * node handle as its first argument. The class loads the same shared library as the other JNI
 * classes when it initializes.
 */
package com.lanvebex.enovia.configurator.appservices.implementation;

public class ConfiguratorSolverNodeJNI {
    static  // load the shared library contaning all the JNI methods
    {
        try {
            // A repeated load of an already-loaded library by the same class loader is ignored; a
            // failure is printed, and the native methods then throw UnsatisfiedLinkError on first
            // call.
            System.loadLibrary("JConfiguratorSolverJNI");
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
    }

    public static native void        delete(long solverNodePtr)            throws Exception;
    public static native void        initSolverWithJSONs(long solverNodePtr,String modelJson,String rulesJson)     throws Exception;
    /**
     * The wrapper's initSolver passes its solverJson parameter in as xpressModel.
     */
    public static native void        initSolver(long solverNodePtr,String xpressModel)      throws Exception;
    public static native void        createConfigurationRule(long solverNodePtr,String ruleId, String rule) throws Exception;
    public static native String      solve(long solverNodePtr,String description)         throws Exception;
    public static native String      solveAndDiagnose(long solverNodePtr,String description, String filter[])            throws Exception;
    public static native String      solveAndDiagnoseAll(long solverNodePtr,String description)                        throws Exception;
    public static native void        resetSolver(long solverNodePtr)                          throws Exception;
    public static native String      computeAnswer(long solverNodePtr,String question)          throws Exception;
}
