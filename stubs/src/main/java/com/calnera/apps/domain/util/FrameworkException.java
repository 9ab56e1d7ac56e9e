/* Stand-in for the PLM platform's application-layer exception. */
package com.calnera.apps.domain.util;

import matrix.util.MatrixException;

public class FrameworkException extends MatrixException {

    public FrameworkException() {
        super();
    }

    public FrameworkException(String message) {
        super(message);
    }

    public FrameworkException(Throwable cause) {
        super(cause);
    }

    public FrameworkException(String message, Throwable cause) {
        super(message, cause);
    }
}
