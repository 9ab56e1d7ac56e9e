/* Stand-in for the desktop client framework's representation of a command as a submenu. */
package com.lanvebex.catweb.base.catlet;

public class CmdSubmenuRep extends CmdRep {

    public CmdSubmenuRep() {
    }

    /** A submenu of the given label. */
    public CmdSubmenuRep(String label) {
        super(new javax.swing.JMenu(label));
    }

    public void addActionListener(java.awt.event.ActionListener listener) {
        if (getUI() instanceof javax.swing.JMenu) {
            ((javax.swing.JMenu) getUI()).addActionListener(listener);
        }
    }

    public void setEnabled(boolean enabled) {
        if (getUI() != null) {
            getUI().setEnabled(enabled);
        }
    }
}
