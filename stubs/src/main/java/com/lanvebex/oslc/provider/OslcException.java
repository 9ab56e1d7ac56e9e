/* Stand-in for the PLM platform's OSLC error: an HTTP status and a message. */
package com.lanvebex.oslc.provider;

public class OslcException extends Exception {

    private final int status;

    public OslcException(int status, String message) {
        super(message);
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
