/* Stand-in for the desktop client framework's catlet command: the stand-in runs no command manager, so a
 * command has no master catlet and its events go to no one. */
package com.lanvebex.catweb.base.catlet.command;

import com.lanvebex.catweb.base.catlet.JCATlet;

public class Command {

    protected JCATlet getMasterCATlet() {
        return null;
    }

    public void fireCommandEvent(CommandEvent event) {
    }
}
