/* Stand-in for the client platform's generic session (the client's cache of the server's data): the stand-in
 * client has no server session, so saving it and flushing it fail. */
package com.lanvebex.vpm.GenericSession;

public class ENOVGenericSession {

    public static boolean saveSession() {
        return false;
    }

    public static boolean flushCache() {
        return false;
    }

    /** Whether the session holds changes to save: there is no session, so none. */
    public static boolean isSaveNeeded() {
        return false;
    }
}
