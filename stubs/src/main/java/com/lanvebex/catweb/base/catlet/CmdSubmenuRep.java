/* Stand-in for the desktop client framework's representation of a command as a submenu. */
package com.lanvebex.catweb.base.catlet;

public class CmdSubmenuRep extends CmdRep {
}
