/*
 * Stand-in for the desktop client framework's logon catlet: authenticates the user against the persons of the
 * in-memory Store (matrix.db.Store) and gives the session a client id; an encrypted password cannot be read by
 * the stand-in, so it is refused. Applying the role and project completes the logon: it is the session's logon
 * (CommonSupport) and its listeners get the logon event. No role or project is checked (the store holds none).
 */
package com.lanvebex.catweb.base.catlet;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.base.event.LogonListener;

import matrix.db.Store;

public class LogonCATlet extends CATlet {

    private final List<LogonListener> listeners = new ArrayList<>();
    private String serverHost;
    private String user;

    public void setServerHost(String serverHost) {
        this.serverHost = serverHost;
    }

    public void addLogonListener(LogonListener listener) {
        listeners.add(listener);
    }

    /** Sets the client id when the user and password are those of a person of the store, else leaves it null. */
    public void makeAuthentication(String user, String password, boolean encryptedPassword) {
        clientID = !encryptedPassword && Store.get().checkPassword(user, password) ? UUID.randomUUID().toString() : null;
        this.user = clientID == null ? null : user;
    }

    /** Completes the logon of the authenticated session: each listener gets the logon event. */
    public void applyRoleAndProject(String role, String project) {
        if (clientID == null) {
            return;
        }
        LogonEvent event = new LogonEvent(this, clientID, serverHost, role, user);
        com.lanvebex.catweb.base.util.CommonSupport.setLogonEvent(event);
        for (LogonListener listener : new ArrayList<>(listeners)) {
            listener.logonPerformed(event);
        }
    }

    @Override
    public void doCleanup() {
        listeners.clear();
    }
}
