/* Stand-in for the platform search's error: an action without an id. */
package com.lanvebex.search_navigate.delegation;

public class InvalidActionException extends ActionsException {

    private static final long serialVersionUID = 1L;

    public InvalidActionException(String message) {
        super(message);
    }
}
