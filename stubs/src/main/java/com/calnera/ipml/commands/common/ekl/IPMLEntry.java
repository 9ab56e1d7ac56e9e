/* Stand-in for the PLM platform's business-rule entry: the object (id and type) a rule runs on, its current state and transition. */
package com.calnera.ipml.commands.common.ekl;

public class IPMLEntry {

    private final String id;
    private final String type;
    private String currentState;
    private String transition;

    public IPMLEntry(String id, String type) {
        this.id = id;
        this.type = type;
    }

    public void setCurrentState(String currentState) {
        this.currentState = currentState;
    }

    public void setTransition(String transition) {
        this.transition = transition;
    }
}
