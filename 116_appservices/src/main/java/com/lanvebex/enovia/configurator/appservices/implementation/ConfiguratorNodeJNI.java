/*
 * Declares the static native entry points behind the generic node wrapper, each taking the node
 * handle first; the shared library loads once, when the class initializes.
 */
package com.lanvebex.enovia.configurator.appservices.implementation;

public class ConfiguratorNodeJNI {
    static  // load the shared library contaning all the JNI methods
    {
        try {
            // A failed load is only printed, so the class still initializes and each native method
            // throws UnsatisfiedLinkError when first called.
            System.loadLibrary("JConfiguratorSolverJNI");
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
    }

    public static native void        delete(long nodePtr)            throws Exception;
    public static native void        initNode(long nodePtr,String initData)     throws Exception;            
    public static native void        reset(long nodePtr)            throws Exception;
    public static native String      computeAnswer(long nodePtr,String commands)      throws Exception;
    public static native void        setXsdPath(long nodePtr,String Path)      throws Exception;
}
