/* Stand-in for the platform's sourcing document files: the files attached to an object, as the store keeps them (none). */
package com.lanvebex.dstdp.common.file;

import com.calnera.apps.domain.util.FrameworkException;

import matrix.db.Context;
import matrix.db.FileList;

public class SRCCommonDoc {

    /** The name of the file that the document (attachment) holds for the object: the store keeps no files, so none (""). */
    public String getDocName(Context context, String documentId, String objectId) {
        return "";
    }

    /** The files attached to the object: none. */
    public FileList getAttachhedFiles(Context context, String objectId) throws FrameworkException {
        return new FileList();
    }

    /** Checks out the files of the format into the folder: the store keeps no files, so there is none to check out. */
    public void checkoutFiles(Context context, String objectId, String format, FileList files, String folder)
            throws FrameworkException {
        if (files != null && !files.isEmpty()) {
            throw new FrameworkException("The stand-in store keeps no files: none can be checked out");
        }
    }
}
