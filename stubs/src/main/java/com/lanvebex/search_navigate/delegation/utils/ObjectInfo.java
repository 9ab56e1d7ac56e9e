/* Stand-in for the platform search's result object and the actions offered on it. */
package com.lanvebex.search_navigate.delegation.utils;

public class ObjectInfo {

    private final ActionsPerObject actions = new ActionsPerObject();

    public ActionsPerObject getActionObject() {
        return actions;
    }
}
