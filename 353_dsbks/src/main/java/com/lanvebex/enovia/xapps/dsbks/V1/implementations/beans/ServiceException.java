/*
 * Checked exception carrying a message, a numeric status and a string-error flag, which stays
 * false unless the three-argument constructor sets it.
 */
package com.lanvebex.enovia.xapps.dsbks.V1.implementations.beans;

public class ServiceException extends Exception {

    private static final long serialVersionUID = 1L;
    /**
     * Held here rather than passed to the superclass, so getMessage is overridden to return it.
     */
    private String message;
    private int status=500;
    private boolean stringError = false;

    public ServiceException(String message, int status, boolean stringError) {
        this(message, status);
        this.stringError = stringError;
    }
    public ServiceException(String message, int status) {
        this.status=status;
        this.message = message;
    }

    @Override
    public String getMessage() {
        return message;
    }

    public int getStatus() {
        return status;
    }

    public boolean isStringError() {
        return stringError;
    }
}
