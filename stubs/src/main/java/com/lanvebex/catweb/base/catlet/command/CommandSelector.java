/* Stand-in for the desktop client framework's command selector: the listener that hands a catlet's command
 * events on; the stand-in runs no command manager, so it hands nothing on. */
package com.lanvebex.catweb.base.catlet.command;

public class CommandSelector implements CommandListener {
}
