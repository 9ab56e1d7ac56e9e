/*
 * Stand-in for the PLM platform's support of running programs: the context of the program that runs, and
 * JDBC connections to the database. No database stands behind the in-memory store, so none is handed out.
 */
package matrix.db;

import java.sql.Connection;

import matrix.util.MatrixException;

public class JPOSupport {

    private static final ThreadLocal<Context> CONTEXT = new ThreadLocal<>();

    private JPOSupport() {
    }

    /** The context of the program that runs on this thread (set by the runner), or null. */
    public static Context getContext() {
        return CONTEXT.get();
    }

    /** Set by the runner (JPO) while a program runs. */
    public static void setContext(Context context) {
        if (context == null) {
            CONTEXT.remove();
        } else {
            CONTEXT.set(context);
        }
    }

    /** A JDBC connection to the database of the context: there is none behind the store. */
    public static Connection getJdbcConnection(Context context) throws MatrixException {
        throw new MatrixException("No database stands behind the stand-in store: no JDBC connection");
    }

    /** A JDBC connection to another database, by its URL: the stand-in opens none. */
    public static Connection getJdbcConnection(Context context, String url, String user, String password)
            throws MatrixException {
        throw new MatrixException("The stand-in opens no JDBC connection to '" + url + "'");
    }

    /**
     * The object that a packed argument handle refers to, released unless keep. The stand-in's JPO.packArgs
     * copies the object (Java serialization) and holds no reference: null.
     */
    public static Object getReference(String handle, boolean keep) {
        return null;
    }
}
