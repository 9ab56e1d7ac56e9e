/* Stand-in for the desktop client framework's separator between the entries of a menu. */
package com.lanvebex.catweb.base.catlet;

public class CmdSeparatorRep extends CmdRep {

    public CmdSeparatorRep() {
        super(new javax.swing.JPopupMenu.Separator());
    }
}
