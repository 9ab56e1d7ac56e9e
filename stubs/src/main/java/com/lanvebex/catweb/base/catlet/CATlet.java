/* Stand-in for the desktop client framework's AWT catlet (an application panel): activation and cleanup do nothing; its client id is that of its logon. */
package com.lanvebex.catweb.base.catlet;

import java.awt.Panel;

public class CATlet extends Panel {

    protected String clientID;

    public String getClientID() {
        return clientID;
    }

    public void doActivate() {
    }

    public void doDeactivate() {
    }

    public void doCleanup() {
    }
}
