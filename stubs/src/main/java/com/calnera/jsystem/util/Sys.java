/* Stand-in for the PLM platform's system helper: the server's environment variables, as the process has them. */
package com.calnera.jsystem.util;

public class Sys {

    /** The environment variable's value, or null where it is not set. */
    public static String getEnv(String name) {
        return System.getenv(name);
    }
}
