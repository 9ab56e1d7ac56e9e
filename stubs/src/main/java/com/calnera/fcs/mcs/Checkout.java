/* Stand-in for the platform file server's check-out of files. No file server stands behind the in-memory store and it keeps no files: nothing can be checked out. */
package com.calnera.fcs.mcs;

import java.util.List;

import matrix.db.BusinessObjectProxy;
import matrix.db.Context;
import matrix.db.TicketWrapper;
import matrix.util.MatrixException;

public class Checkout {

    /** A ticket to download the files named; throws here, as there is no file server to download from. */
    public static TicketWrapper doIt(Context context, String serverUrl, List<BusinessObjectProxy> files) throws MatrixException {
        throw new MatrixException("No file server: files cannot be checked out");
    }
}
