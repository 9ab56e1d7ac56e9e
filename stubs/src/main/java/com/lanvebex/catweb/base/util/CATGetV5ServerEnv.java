/* Stand-in for the desktop client framework's environment of the CAD (V5) server: the stand-in client has no such
 * server, so no variable is set (null). */
package com.lanvebex.catweb.base.util;

public class CATGetV5ServerEnv {

    private static final CATGetV5ServerEnv INSTANCE = new CATGetV5ServerEnv();

    public static CATGetV5ServerEnv getInstance() {
        return INSTANCE;
    }

    public String getEnv(String name) {
        return null;
    }

    /** A variable of the CAD environment: none is set. */
    public String getCATEnv(String name) {
        return getEnv(name);
    }
}
