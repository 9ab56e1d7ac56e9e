package com.lanvebex.enovia.pubsub.catlet.object;

/**
 * A shell command that a subscription may run when its event is raised: its name, the command line
 * (value) and the parameters it is given.
 */
public final class ShellCommand {
    public String name;
    public String value;
    public String parameters;

    public ShellCommand() {
    }

    public String toString() {
        // A null field prints as "null".
        return name + ": " + value + " " + parameters;
    }
}
