/*
 * Checked exception with a message only; it extends Exception directly, so ChangeActionException
 * handlers do not catch it.
 */
package com.lanvebex.enovia.changeaction.exceptions;

public class ChangeActionJsonCAAException extends Exception {
    private static final long serialVersionUID = -6916036313710970887L;

    public ChangeActionJsonCAAException(String string) {
        super(string);
    }
}
