/* Stand-in for the desktop client framework's registered command of a MIME type (an editor): its name and address. */
package com.lanvebex.catweb.base.net.registry;

public class PortalMIMECommand {

    private final String nlsName;
    private final String commandUrl;

    public PortalMIMECommand(String nlsName, String commandUrl) {
        this.nlsName = nlsName;
        this.commandUrl = commandUrl;
    }

    public String getNLSName() {
        return nlsName;
    }

    public String getCommandUrl() {
        return commandUrl;
    }
}
