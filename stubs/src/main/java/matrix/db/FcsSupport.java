/* Stand-in for the PLM platform's file server access (FcsSupport): no file server stands behind the store. */
package matrix.db;

import java.io.OutputStream;

import matrix.util.MatrixException;

public class FcsSupport {

    /** Checks the file of the format out of the object into the stream: there is no file server, so it fails. */
    public static void fcsCheckout(String objectId, Context context, boolean lock, String store, String format,
            OutputStream out) throws MatrixException {
        throw new MatrixException("No file server: the files of " + objectId + " cannot be checked out");
    }
}
