/* Stand-in for the desktop client framework's registered MIME type: its name and its commands. */
package com.lanvebex.catweb.base.net.registry;

public class PortalMIMETypes {

    private final String type;
    private final PortalMIMECommand[] commands;

    public PortalMIMETypes(String type, PortalMIMECommand[] commands) {
        this.type = type;
        this.commands = commands;
    }

    public String getType() {
        return type;
    }

    public PortalMIMECommand[] getCommandsList() {
        return commands;
    }
}
