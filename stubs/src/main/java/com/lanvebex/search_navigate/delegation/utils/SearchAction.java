/* Stand-in for the platform search's action on a result object: its id, icon, label and the client module that runs it. */
package com.lanvebex.search_navigate.delegation.utils;

public class SearchAction {

    private final String id;

    public SearchAction(String id, String icon, String label, String module) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    /** Whether the action applies to several selected objects at once; the stand-in search runs no action. */
    public void set_multisel(boolean multiSelect) {
    }
}
