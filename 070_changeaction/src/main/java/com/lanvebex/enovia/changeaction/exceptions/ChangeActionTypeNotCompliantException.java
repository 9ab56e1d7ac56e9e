/*
 * Subtype of ChangeActionException that mirrors its message, cause and message-plus-cause
 * constructors, so handlers for the base type also catch it.
 */
package com.lanvebex.enovia.changeaction.exceptions;

public class ChangeActionTypeNotCompliantException extends ChangeActionException {
    private static final long serialVersionUID = 6886395235222790440L;

    public ChangeActionTypeNotCompliantException(String string) {
        super(string);
    }

    public ChangeActionTypeNotCompliantException(Exception e) {
        super(e);
    }
    
    public ChangeActionTypeNotCompliantException(String string, Exception e) {
        super(string,e);
    }
}
