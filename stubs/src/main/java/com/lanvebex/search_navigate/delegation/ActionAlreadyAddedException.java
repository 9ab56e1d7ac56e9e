/* Stand-in for the platform search's error: an action of this id is already offered on the object. */
package com.lanvebex.search_navigate.delegation;

public class ActionAlreadyAddedException extends ActionsException {

    private static final long serialVersionUID = 1L;

    public ActionAlreadyAddedException(String message) {
        super(message);
    }
}
