/* Stand-in for the platform file server's copy of files between objects. No file server stands behind the in-memory store and it keeps no files: nothing can be copied. */
package com.calnera.fcs.mcs;

import java.util.List;

import matrix.db.BusinessObjectProxy;
import matrix.db.Context;
import matrix.util.MatrixException;

public class Copy {

    /** Copies each source file to the target at the same place; throws here, as there is no file server. */
    public static void doIt(Context context, String serverUrl, List<BusinessObjectProxy> sources, List<BusinessObjectProxy> targets)
            throws MatrixException {
        throw new MatrixException("No file server: files cannot be copied");
    }
}
