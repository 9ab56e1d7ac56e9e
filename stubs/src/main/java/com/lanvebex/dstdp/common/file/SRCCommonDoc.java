/*
 * Stand-in for the platform's sourcing document files: the files attached to an object, as the store keeps them
 * (checked in through the file server, see com.calnera.fcs.mcs.Checkin), and their checkout into a folder.
 */
package com.lanvebex.dstdp.common.file;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.fcs.common.FcsException;
import com.calnera.fcs.common.JobTicket;

import matrix.db.Context;
import matrix.db.FileList;
import matrix.db.Store;

public class SRCCommonDoc {

    /** The name of the file that the document (attachment) holds for the object: the document's checked-in file; one without fails. */
    public String getDocName(Context context, String documentId, String objectId) {
        Store.Obj document = Store.get().object(documentId);
        if (document == null || document.files.isEmpty()) {
            throw new IllegalArgumentException("The document " + documentId + " holds no file");
        }
        return document.files.get(0)[1];
    }

    /** The files attached to the object: its checked-in files, of every format. */
    public FileList getAttachhedFiles(Context context, String objectId) throws FrameworkException {
        FileList files = new FileList();
        for (String[] file : stored(objectId).files) {
            files.add(new matrix.db.File(file[1], file[0]));
        }
        return files;
    }

    /** Checks out the listed files of the format into the folder, each under its name; one the object does not have of the format fails. */
    public void checkoutFiles(Context context, String objectId, String format, FileList files, String folder)
            throws FrameworkException {
        Store.Obj obj = stored(objectId);
        for (Object listed : files) {
            String name = ((matrix.db.File) listed).getName();
            String[] kept = obj.files.stream().filter(file -> file[0].equals(format) && file[1].equals(name)).findFirst()
                    .orElseThrow(() -> new FrameworkException("No file '" + name + "' of format '" + format + "' on " + objectId));
            try {
                Files.copy(JobTicket.path(kept[2], kept[3]), Paths.get(folder, name), StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException | FcsException e) {
                throw new FrameworkException(e.getMessage(), e);
            }
        }
    }

    private static Store.Obj stored(String objectId) throws FrameworkException {
        Store.Obj obj = Store.get().object(objectId == null ? null : objectId.trim());
        if (obj == null) {
            throw new FrameworkException("System Error: #1500572: No business object with id '" + objectId + "'");
        }
        return obj;
    }
}
