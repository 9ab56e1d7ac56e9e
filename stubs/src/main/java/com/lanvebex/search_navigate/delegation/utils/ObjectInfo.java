/* Stand-in for the platform search's result object and the actions offered on it. */
package com.lanvebex.search_navigate.delegation.utils;

public class ObjectInfo {

    private final ActionsPerObject actions = new ActionsPerObject();
    private final String objectId;

    public ObjectInfo() {
        this(null);
    }

    /** The result object of that id. */
    public ObjectInfo(String objectId) {
        this.objectId = objectId;
    }

    public String getObjectId() {
        return objectId;
    }

    public ActionsPerObject getActionObject() {
        return actions;
    }
}
