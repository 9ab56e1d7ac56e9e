/*
 * Checked base exception for change action failures, carrying a message, a wrapped cause, or both.
 */
package com.lanvebex.enovia.changeaction.exceptions;

public class ChangeActionException extends Exception {
    private static final long serialVersionUID = -6916036313710970887L;

    public ChangeActionException(String string) {
        super(string);
    }

    /**
     * With only a cause, Throwable sets the message to the cause's toString.
     */
    public ChangeActionException(Exception e) {
        super(e);
    }
    
    public ChangeActionException(String string, Exception e) {
        super(string,e);
    }
}
