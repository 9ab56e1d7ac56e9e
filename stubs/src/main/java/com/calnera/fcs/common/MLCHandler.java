/* Stand-in for the platform file server's check of a client's version against its own: no warning is given. */
package com.calnera.fcs.common;

import com.calnera.client.fcs.FcsVersion;

public class MLCHandler {

    private MLCHandler() {
    }

    public static void doRequestWarning(FcsVersion clientVersion) {
    }
}
