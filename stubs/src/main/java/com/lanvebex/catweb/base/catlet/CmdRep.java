/* Stand-in for the desktop client framework's representation of a command in a toolbar or menu. */
package com.lanvebex.catweb.base.catlet;

public class CmdRep {
}
