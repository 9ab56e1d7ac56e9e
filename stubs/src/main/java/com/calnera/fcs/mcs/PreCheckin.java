/* Stand-in for the platform file server's check-in ticket. No file server stands behind the in-memory store: no ticket is given. */
package com.calnera.fcs.mcs;

import matrix.db.Context;
import matrix.db.TicketWrapper;
import matrix.util.MatrixException;

public class PreCheckin {

    /** A ticket to upload files for the object into the store; throws here, as there is no file server to upload to. */
    public static TicketWrapper doIt(Context context, String store, String objectId, int count) throws MatrixException {
        throw new MatrixException("No file server: files cannot be checked in");
    }

    /** The same through the server of the connect string; throws here, as there is no file server. */
    public static TicketWrapper doIt(Context context, String store, String location, String connectString, int count)
            throws MatrixException {
        throw new MatrixException("No file server: files cannot be checked in");
    }
}
