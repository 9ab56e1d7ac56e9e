/* Stand-in for the platform search's error about the actions offered on a search result. */
package com.lanvebex.search_navigate.delegation;

public class ActionsException extends Exception {

    private static final long serialVersionUID = 1L;

    public ActionsException(String message) {
        super(message);
    }
}
