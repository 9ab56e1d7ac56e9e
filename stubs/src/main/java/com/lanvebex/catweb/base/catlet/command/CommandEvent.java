/* Stand-in for the desktop client framework's command event: source, command and event type. */
package com.lanvebex.catweb.base.catlet.command;

import java.util.EventObject;

public class CommandEvent extends EventObject {

    private final Command command;
    private final int type;

    public CommandEvent(Object source, Command command, int type) {
        super(source);
        this.command = command;
        this.type = type;
    }
}
