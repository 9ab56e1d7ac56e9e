/* Stand-in for the PLM platform's ServerVersion: the version of the database server. No database server stands behind the in-memory store. */
package matrix.db;

import matrix.util.MatrixException;

public class ServerVersion {

    public void open(Context context) throws MatrixException {
    }

    /** The name of the database server: none (""), the store being in memory. */
    public String getDatabaseServerName(Context context) throws MatrixException {
        return "";
    }
}
