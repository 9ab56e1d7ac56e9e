/*
 * Declares the native calls for the manager that owns named nodes: one returns the manager handle,
 * and the others take it first to create, look up or delete nodes by name.
 */
package com.lanvebex.enovia.configurator.appservices.implementation;

public class ConfiguratorSolverManagerJNI {
    static  // load the shared library contaning all the JNI methods
    {
        try {
            // A failed load is only printed here; the native methods below then throw
            // UnsatisfiedLinkError on their first call.
            System.loadLibrary("JConfiguratorSolverJNI");
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
    }

    public static native long        getSolverManager()  	throws Exception;
    public static native String      createSolverNode(long managerPtr)  	throws Exception;
    public static native String      createModelerNode(long managerPtr)  	throws Exception;
    public static native void        deleteNode(long managerPtr,String nodeName)     throws Exception;    
    public static native long        getNode(long managerPtr,String nodeName)     throws Exception;    
}
