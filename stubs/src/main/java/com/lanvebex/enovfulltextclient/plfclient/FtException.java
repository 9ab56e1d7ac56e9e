/* Stand-in for the full-text search client's error. */
package com.lanvebex.enovfulltextclient.plfclient;

public class FtException extends Exception {

    public FtException(String message) {
        super(message);
    }
}
