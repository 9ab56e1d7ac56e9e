/* Stand-in for the desktop framework's workshop menu entry that starts a command: the header of its command. */
package com.lanvebex.catweb.base.catlet;

import com.lanvebex.catweb.base.catlet.command.CmdHeader;

public interface CmdStarter extends CmdAccess {

    CmdHeader getCmdHeader();
}
