/* Stand-in for a workshop menu entry that starts a command. */
package com.lanvebex.catweb.base.catlet;

public interface CmdStarter extends CmdAccess {
}
