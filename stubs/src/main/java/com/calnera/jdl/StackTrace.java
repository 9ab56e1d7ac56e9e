/* Stand-in for the PLM platform kernel's trace of where a call came from; no kernel stands here: null. */
package com.calnera.jdl;

public class StackTrace {

    public static String get() {
        return null;
    }
}
