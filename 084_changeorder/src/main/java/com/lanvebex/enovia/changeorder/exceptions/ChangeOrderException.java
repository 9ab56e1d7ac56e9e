package com.lanvebex.enovia.changeorder.exceptions;

/**
 * Checked exception, so callers must catch or declare it. Each constructor passes its arguments
 * straight to Exception.
 */
public class ChangeOrderException extends Exception {

    /**
     * Same value as in ChangeOrderJsonCAAException; serialization only compares it within one
     * class, so the two do not clash.
     */
    private static final long serialVersionUID = -6916036313710970887L;

    /**
     * Construct with message
     * 
     * @param message
     *            the message
     */
    public ChangeOrderException(String message) {
        super(message);
    }

    /**
     * Construct with exception
     * 
     * @param e
     *            the nested exception
     */
    public ChangeOrderException(Exception e) {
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
    public ChangeOrderException(String message, Exception e) {
        super(message, e);
    }

}
