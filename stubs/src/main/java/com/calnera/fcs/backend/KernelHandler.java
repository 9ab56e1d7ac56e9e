/*
 * Stand-in for the platform file server's kernel handler: the tenants' files on the file server. No file
 * server stands behind the in-memory store, so there are no tenant files to copy or delete: nothing is done.
 */
package com.calnera.fcs.backend;

import matrix.db.Context;

public class KernelHandler {

    private KernelHandler() {
    }

    /** Deletes the file area of the tenant of that uid (args[0]): there is none here. */
    public static void deleteTenantFile(Context context, String[] args) throws Exception {
    }

    /** Copies the file area of one tenant uid to another (args[0] to args[1]): there is none here. */
    public static void copyTenantFile(Context context, String[] args) throws Exception {
    }
}
