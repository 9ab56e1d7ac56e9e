/*
 * Stand-in for the PLM platform's service discovery: the public URL of this server as clients reach it. No
 * registry stands behind the stand-in: the setting (system property) plm.publicURL, "" where it is not set.
 */
package com.lanvebex.platform.restServices;

import matrix.db.Context;

public class DiscoveryServices {

    public static String getPublicURL(Context context) throws matrix.util.MatrixException {
        return System.getProperty("plm.publicURL", "");
    }
}
