/*
 * Subtype of ChangeActionException with the same three constructors, so handlers that catch the
 * base type also catch it.
 */
package com.lanvebex.enovia.changeaction.exceptions;

public class ChangeActionIdDoesNotExistException extends ChangeActionException {

    public ChangeActionIdDoesNotExistException(String string) {
        super(string);

    }

    public ChangeActionIdDoesNotExistException(Exception e) {
        super(e);
    }

    public ChangeActionIdDoesNotExistException(String string, Exception e) {
        super(string, e);
    }
}
