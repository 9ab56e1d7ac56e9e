/* Stand-in for the platform file server's end of a check-in. No file server stands behind the in-memory store: nothing can be checked in. */
package com.calnera.fcs.mcs;

import matrix.db.Context;
import matrix.util.MatrixException;

public class CheckinEnd {

    /** Checks in the files of the file server's receipt; throws here, as no file reached a file server. */
    public static void doIt(Context context, String receipt) throws MatrixException {
        throw new MatrixException("No file server: files cannot be checked in");
    }
}
