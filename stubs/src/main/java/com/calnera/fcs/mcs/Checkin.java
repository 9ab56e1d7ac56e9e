/* Stand-in for the platform file server's check-in of uploaded files. No file server stands behind the in-memory store: nothing can be checked in. */
package com.calnera.fcs.mcs;

import java.util.List;

import matrix.db.BusinessObjectProxy;
import matrix.db.Context;
import matrix.util.MatrixException;

public class Checkin {

    /** Checks the uploaded files of the receipt into the objects' formats; throws here, as no file was uploaded to a file server. */
    public static void doIt(Context context, String receipt, String store, List<BusinessObjectProxy> files) throws MatrixException {
        throw new MatrixException("No file server: files cannot be checked in");
    }

    /** The same, in the receipt's own store; throws too. */
    public static void doIt(Context context, String receipt, List files) throws MatrixException {
        throw new MatrixException("No file server: files cannot be checked in");
    }

    /** The files of the receipt named by their correlation ids (after the objects' files were added without check-in); throws too. */
    public static void doIt(Context context, String receipt, List<String> correlationIds, boolean bulk) throws MatrixException {
        throw new MatrixException("No file server: files cannot be checked in");
    }
}
