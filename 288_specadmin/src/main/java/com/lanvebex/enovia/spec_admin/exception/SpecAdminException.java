/*
 * A checked exception that carries an optional message but no cause.
 */
package com.lanvebex.enovia.spec_admin.exception;

public class SpecAdminException extends Exception {

    private static final long serialVersionUID = 1L;

    public SpecAdminException() {
        super();
    }

    public SpecAdminException(String message) {
        super(message);
    }

}
