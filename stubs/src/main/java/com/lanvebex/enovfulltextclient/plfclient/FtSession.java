/* Stand-in for the full-text search client's session with a full-text server (host, port, collection). The
 * stand-in has no full-text server: a query finds no hit. */
package com.lanvebex.enovfulltextclient.plfclient;

public class FtSession {

    public FtSession(String host, int port) {
        this(host, port, null);
    }

    public FtSession(String host, int port, String collection) {
    }

    /** The hits of the text in the category (all categories when null): none. */
    public FtResultSet query(String category, String text) throws FtException {
        return new FtResultSet(java.util.Collections.emptyList());
    }

    public void close() {
    }
}
