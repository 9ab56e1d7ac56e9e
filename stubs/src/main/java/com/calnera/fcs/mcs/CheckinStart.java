/*
 * Stand-in for the platform file server's start of a check-in: a ticket (in the stand-in's plain form, see
 * com.calnera.fcs.common.JobTicket) to upload the files named, sent to the file server served with the main server.
 */
package com.calnera.fcs.mcs;

import java.util.ArrayList;
import java.util.List;

import com.calnera.fcs.common.JobTicket;

import matrix.db.BusinessObjectProxy;
import matrix.db.Context;
import matrix.db.TicketWrapper;
import matrix.util.MatrixException;

public class CheckinStart {

    /** The store of a check-in that names none. */
    static final String STORE = "STORE";

    /** A ticket to upload the files named (each an object's format and file name), which CheckinEnd then checks in. */
    public static TicketWrapper doIt(Context context, String serverUrl, List<BusinessObjectProxy> files) throws MatrixException {
        List<String[]> targets = new ArrayList<>();
        for (BusinessObjectProxy file : files) {
            targets.add(new String[] {file.getObjectId(), file.getFormat() == null ? "" : file.getFormat(),
                    file.getFileName() == null ? "" : file.getFileName()});
        }
        return new TicketWrapper(JobTicket.serverUrl(serverUrl) + "/checkin", JobTicket.checkin(STORE, files.size(), targets));
    }
}
