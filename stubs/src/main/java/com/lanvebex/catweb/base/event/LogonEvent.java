/* Stand-in for the desktop client framework's logon event: the session's client id and server host, and the
 * user and role it logged on with. */
package com.lanvebex.catweb.base.event;

import java.util.EventObject;

public class LogonEvent extends EventObject {

    private final String clientID;
    private final String serverHost;

    private String role;
    private String user;

    public LogonEvent(Object source, String clientID, String serverHost) {
        super(source);
        this.clientID = clientID;
        this.serverHost = serverHost;
    }

    public LogonEvent(Object source, String clientID, String serverHost, String role) {
        this(source, clientID, serverHost);
        this.role = role;
    }

    public LogonEvent(Object source, String clientID, String serverHost, String role, String user) {
        this(source, clientID, serverHost, role);
        this.user = user;
    }

    /** The user who logged on (null when the event does not say). */
    public String getUser() {
        return user;
    }

    /** The role the user logged on with (null when none was given). */
    public String getRole() {
        return role;
    }

    public String getClientID() {
        return clientID;
    }

    public String getServerHost() {
        return serverHost;
    }
}
