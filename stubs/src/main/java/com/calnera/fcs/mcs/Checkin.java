/*
 * Stand-in for the platform file server's check-in of uploaded files: the files of a receipt (see
 * com.calnera.fcs.common.JobReceipt) become the files of the objects' formats in the store, in their order.
 */
package com.calnera.fcs.mcs;

import java.util.List;

import com.calnera.fcs.common.FcsException;
import com.calnera.fcs.common.JobReceipt;
import com.calnera.fcs.common.JobTicket;

import matrix.db.BusinessObjectProxy;
import matrix.db.Context;
import matrix.db.Store;
import matrix.util.MatrixException;

public class Checkin {

    /**
     * Checks the uploaded files of the receipt into the objects' formats: the n-th file named to the n-th file of
     * the receipt, under the name given (the uploaded file's where none is); a file of that format and name that the
     * object has is replaced.
     */
    public static void doIt(Context context, String receipt, String store, List<BusinessObjectProxy> files) throws MatrixException {
        List<Object> uploaded;
        try {
            uploaded = JobReceipt.open(receipt).getResponses();
        } catch (FcsException e) {
            throw new MatrixException(e.getMessage());
        }
        if (uploaded.size() < files.size()) {
            throw new MatrixException("The receipt holds " + uploaded.size() + " files, not the " + files.size() + " to check in");
        }
        Store db = Store.get();
        synchronized (db) {
            for (int i = 0; i < files.size(); i++) {
                BusinessObjectProxy file = files.get(i);
                Store.Obj obj = db.object(file.getObjectId());
                if (obj == null) {
                    throw new MatrixException("No business object with id '" + file.getObjectId() + "'");
                }
                JobTicket.FileEntry kept = (JobTicket.FileEntry) uploaded.get(i);
                String format = file.getFormat() == null || file.getFormat().isEmpty() ? kept.getFormat() : file.getFormat();
                String name = file.getFileName() == null || file.getFileName().isEmpty() ? kept.getName() : file.getFileName();
                obj.files.removeIf(f -> f[0].equals(format) && f[1].equals(name));
                obj.files.add(new String[] {format, name, kept.getStore(), kept.getLocation()});
                db.record(obj.id, context.getUser(), "checkin", "format", format, "file", name);
            }
        }
    }

    /** The same, in the receipt's own store. */
    public static void doIt(Context context, String receipt, List files) throws MatrixException {
        doIt(context, receipt, (String) null, (List<BusinessObjectProxy>) files);
    }

    /** The files of the receipt named by their correlation ids (after the objects' files were added without check-in); throws too. */
    public static void doIt(Context context, String receipt, List<String> correlationIds, boolean bulk) throws MatrixException {
        throw new MatrixException("No file server: files cannot be checked in");
    }
}
