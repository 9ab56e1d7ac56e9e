package com.lanvebex.enovia.pubsub.catlet.object;

import java.util.Arrays;

/**
 * A kind of object one can subscribe to: its name, its type, the statuses it may take and the shell
 * commands its subscriptions may run.
 */
public final class SubscribableObject {
    public String name;
    public String type;
    public String[] statuses;
    public ShellCommand[] shellCommands;

    public SubscribableObject() {
    }

    public String toString() {
        // Each array prints element by element, each shell command through its own toString. A
        // null array prints as null.
        return "===SubscribableObject: name: " + name + ", type: " + type + ", statuses: "
            + (statuses == null ? null : Arrays.asList(statuses)) + ", shellCommands: "
            + (shellCommands == null ? null : Arrays.asList(shellCommands));
    }
}
