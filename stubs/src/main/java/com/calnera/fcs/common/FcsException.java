/* Stand-in for the platform file server's exception: a failed file server request and the HTTP status it answers. */
package com.calnera.fcs.common;

import javax.servlet.http.HttpServletResponse;

public class FcsException extends Exception {

    private static final long serialVersionUID = 1L;

    public FcsException(String message) {
        super(message);
    }

    public FcsException(Throwable cause) {
        super(cause);
    }

    /** The HTTP status of the failure. */
    public int getCode() {
        return HttpServletResponse.SC_INTERNAL_SERVER_ERROR;
    }
}
