package com.lanvebex.enovia.changeorder.exceptions;

/**
 * Has only a message constructor, so no cause can be attached when wrapping another exception.
 */
public class ChangeOrderJsonCAAException extends Exception {

    private static final long serialVersionUID = -6916036313710970887L;

    /**
     * Construct with message
     * 
     * @param message
     *            the message
     */
    public ChangeOrderJsonCAAException(String message) {
        super(message);
    }

}
