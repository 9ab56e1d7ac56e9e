package com.lanvebex.enovia.changeorder.exceptions;

/**
 * Extends Exception, not ChangeOrderException, so a catch of ChangeOrderException does not catch
 * this one.
 */
public class ChangeOrderIdDoesNotExistException extends Exception {

    /**
     * Keep this value unchanged while the serialized form stays compatible.
     */
    private static final long serialVersionUID = 4425256347183528764L;

    /**
     * Construct with message
     * 
     * @param message
     *            the message
     */
    public ChangeOrderIdDoesNotExistException(String message) {
        super(message);
    }

    /**
     * Construct with exception
     * 
     * @param e
     *            the nested exception
     */
    public ChangeOrderIdDoesNotExistException(Exception e) {
        super(e);
    }

    /**
     * Construct with message
     * 
     * @param message
     *            the message
     * @param e
     *            the nested exception
     */
    public ChangeOrderIdDoesNotExistException(String message, Exception e) {
        super(message, e);
    }

}
