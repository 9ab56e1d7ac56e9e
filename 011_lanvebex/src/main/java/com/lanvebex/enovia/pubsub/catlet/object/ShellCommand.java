package com.lanvebex.enovia.pubsub.catlet.object;

/**
 * A shell command that a subscription may run when its event is raised: its name and the command
 * line (value).
 */
public final class ShellCommand {
    public String name;
    public String value;

    public ShellCommand() {
    }

    public String toString() {
        return name + ": " + value;
    }
}
