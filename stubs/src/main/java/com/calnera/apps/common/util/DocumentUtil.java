/* Stand-in for the PLM platform's document helper: checking files out goes to a file server, and none stands behind the store. */
package com.calnera.apps.common.util;

import java.util.Map;

import matrix.db.Context;
import matrix.util.MatrixException;

public class DocumentUtil {

    /** Prepares the checkout of the files (the file server's action and ticket): there is no file server. */
    @SuppressWarnings("rawtypes")
    public static Map checkout(Context context, String[] objectIds, String[] fileNames, String[] formats, String[] locks,
            long[] versionIndexes, String[] versionIds, String[] paths, boolean generic, String zipName, String original,
            javax.servlet.http.HttpServletRequest request, javax.servlet.http.HttpServletResponse response) throws MatrixException {
        throw new MatrixException("No file server stands behind the stand-in");
    }
}
