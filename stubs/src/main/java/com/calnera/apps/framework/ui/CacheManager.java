/* Stand-in for the PLM platform's cache manager of the web tier: the servers of the installation whose caches it reloads. */
package com.calnera.apps.framework.ui;

import matrix.db.Context;

public class CacheManager {

    /** The application servers of a multi-server installation: the stand-in runs one server, so none (null). */
    public static String[] getAppServerList(Context context) {
        return null;
    }

    /** The RMI (gateway) servers of a multi-server installation: the stand-in runs one server, so none (null). */
    public static String[] getRMIServerList(Context context) {
        return null;
    }
}
