/* Stand-in for the platform file server's per-thread authentication of the application server: there is none here. */
package com.calnera.fcs.common;

public class PortabilityUtils {

    private PortabilityUtils() {
    }

    public static void setUpAuth(Object auth) {
    }
}
