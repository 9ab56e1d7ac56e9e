/* Stand-in for the desktop client framework's representation of a command as a toolbar button. */
package com.lanvebex.catweb.base.catlet;

public class CmdButtonRep extends CmdRep {
}
