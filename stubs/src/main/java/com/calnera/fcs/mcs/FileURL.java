/*
 * Stand-in for the platform file server's download URLs. No file server stands behind the in-memory store and it
 * keeps no files, so no file has a download URL: each comes back empty.
 */
package com.calnera.fcs.mcs;

import java.util.List;

import matrix.db.BusinessObjectProxy;
import matrix.db.Context;
import matrix.util.MatrixException;

public class FileURL {

    /** One URL for each file named, in the same order; "" for each here. */
    public static String[] getFileURLs(Context context, String serverUrl, List<BusinessObjectProxy> files, FileURLDefaultPolicy policy)
            throws MatrixException {
        String[] urls = new String[files.size()];
        java.util.Arrays.fill(urls, "");
        return urls;
    }

    public static String[] getFileURLs(Context context, String serverUrl, List<BusinessObjectProxy> files) throws MatrixException {
        return getFileURLs(context, serverUrl, files, null);
    }
}
