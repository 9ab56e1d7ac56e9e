/* Stand-in for the PLM platform's web service error type: an error a service throws with its message. */
package com.calnera.jsystem.ws;

public class ErrorType extends Exception {

    private static final long serialVersionUID = 1L;

    public ErrorType(String message) {
        super(message);
    }
}
