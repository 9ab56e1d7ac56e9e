/*
 * Message-only checked exception that extends Exception directly, outside the
 * ChangeActionException hierarchy.
 */
package com.lanvebex.enovia.changeaction.exceptions;

public class ChangeActionProposedChangeLimitException extends Exception {
    private static final long serialVersionUID = -6916036313710970887L;

    public ChangeActionProposedChangeLimitException(String string) {
        super(string);
    }
}
