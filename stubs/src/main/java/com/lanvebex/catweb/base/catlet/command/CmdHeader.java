/* Stand-in for the desktop client framework's command header (the menu or toolbar entry of a command): it knows
 * its master catlet, and whether it is enabled and visible. */
package com.lanvebex.catweb.base.catlet.command;

import com.lanvebex.catweb.base.catlet.ICATlet;

public class CmdHeader {

    private ICATlet masterCATlet;
    private boolean enabled = true;
    private boolean visible = true;

    public void setMasterCATlet(ICATlet catlet) {
        masterCATlet = catlet;
    }

    public ICATlet getMasterCATlet() {
        return masterCATlet;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /** Called when the header is dropped. */
    public void cleanup() {
    }

    /** The header's command, once started. */
    protected Command command;

    /** Starts the header's command: the stand-in runs no command manager, so none starts. */
    public void startCommand() {
    }
}
