/* Stand-in for the platform file server's start of a check-in. No file server stands behind the in-memory store: nothing can be checked in. */
package com.calnera.fcs.mcs;

import java.util.List;

import matrix.db.BusinessObjectProxy;
import matrix.db.Context;
import matrix.db.TicketWrapper;
import matrix.util.MatrixException;

public class CheckinStart {

    /** A ticket to upload the files named; throws here, as there is no file server to upload to. */
    public static TicketWrapper doIt(Context context, String serverUrl, List<BusinessObjectProxy> files) throws MatrixException {
        throw new MatrixException("No file server: files cannot be checked in");
    }
}
