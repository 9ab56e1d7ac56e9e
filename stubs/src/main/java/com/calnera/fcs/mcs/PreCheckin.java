/*
 * Stand-in for the platform file server's check-in ticket: a ticket (in the stand-in's plain form, see
 * com.calnera.fcs.common.JobTicket) to upload files into a store, sent to the file server at the setting plm.fcs.url.
 */
package com.calnera.fcs.mcs;

import java.util.ArrayList;

import com.calnera.fcs.common.JobTicket;

import matrix.db.Context;
import matrix.db.TicketWrapper;
import matrix.util.MatrixException;

public class PreCheckin {

    /** A ticket to upload count files (0: any number) for the object into the store. */
    public static TicketWrapper doIt(Context context, String store, String objectId, int count) throws MatrixException {
        return new TicketWrapper(JobTicket.serverUrl() + "/checkin", JobTicket.checkin(store, count, new ArrayList<>()));
    }

    /** The same through the server of the connect string. */
    public static TicketWrapper doIt(Context context, String store, String location, String connectString, int count)
            throws MatrixException {
        return doIt(context, store, (String) null, count);
    }
}
