/* Stand-in for the platform file server's check-out of files. No file server stands behind the in-memory store and it keeps no files: nothing can be checked out. */
package com.calnera.fcs.mcs;

import java.util.List;

import matrix.db.BusinessObjectProxy;
import matrix.db.Context;
import matrix.db.TicketWrapper;
import matrix.util.MatrixException;

public class Checkout {

    /** The same with the check-out's options (lock, comment, archive name, ...): throws here, as there is no file server. */
    public static TicketWrapper doIt(Context context, boolean lock, String comment, String archiveName, String serverUrl,
            java.util.ArrayList<BusinessObjectProxy> files, boolean checkout) throws MatrixException {
        throw new MatrixException("No file server: files cannot be checked out");
    }

    /** A ticket to download the files named; throws here, as there is no file server to download from. */
    public static TicketWrapper doIt(Context context, String serverUrl, List<BusinessObjectProxy> files) throws MatrixException {
        throw new MatrixException("No file server: files cannot be checked out");
    }
}
