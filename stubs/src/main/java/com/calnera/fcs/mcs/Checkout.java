/*
 * Stand-in for the platform file server's check-out of files: a ticket (in the stand-in's plain form, see
 * com.calnera.fcs.common.JobTicket) to download the objects' checked-in files from the file server served with the
 * main server.
 */
package com.calnera.fcs.mcs;

import java.util.ArrayList;
import java.util.List;

import com.calnera.fcs.common.JobTicket;

import matrix.db.BusinessObjectProxy;
import matrix.db.Context;
import matrix.db.Store;
import matrix.db.TicketWrapper;
import matrix.util.MatrixException;

public class Checkout {

    /** The same with the check-out's options: the archive name names the download of several files (lock and comment change nothing here). */
    public static TicketWrapper doIt(Context context, boolean lock, String comment, String archiveName, String serverUrl,
            java.util.ArrayList<BusinessObjectProxy> files, boolean checkout) throws MatrixException {
        return new TicketWrapper(JobTicket.serverUrl(serverUrl) + "/checkout", JobTicket.checkout(entries(files), archiveName));
    }

    /** A ticket to download the files named (each an object's format and file name; no name: all the files of the format). */
    public static TicketWrapper doIt(Context context, String serverUrl, List<BusinessObjectProxy> files) throws MatrixException {
        return new TicketWrapper(JobTicket.serverUrl(serverUrl) + "/checkout", JobTicket.checkout(entries(files), null));
    }

    private static List<JobTicket.FileEntry> entries(List<BusinessObjectProxy> files) throws MatrixException {
        List<JobTicket.FileEntry> entries = new ArrayList<>();
        Store db = Store.get();
        synchronized (db) {
            for (BusinessObjectProxy file : files) {
                Store.Obj obj = db.object(file.getObjectId());
                if (obj == null) {
                    throw new MatrixException("No business object with id '" + file.getObjectId() + "'");
                }
                int before = entries.size();
                for (String[] checkedIn : obj.files) {
                    if (checkedIn[0].equals(file.getFormat()) && (file.getFileName() == null || file.getFileName().isEmpty()
                            || checkedIn[1].equals(file.getFileName()))) {
                        entries.add(new JobTicket.FileEntry(checkedIn[2], checkedIn[3], checkedIn[0], checkedIn[1]));
                    }
                }
                if (entries.size() == before) {
                    throw new MatrixException("The object " + obj.type + " " + obj.name + " " + obj.revision + " has no file "
                            + (file.getFileName() == null ? "" : file.getFileName() + " ") + "of format " + file.getFormat());
                }
            }
        }
        return entries;
    }
}
