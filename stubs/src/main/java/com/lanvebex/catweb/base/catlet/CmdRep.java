/* Stand-in for the desktop client framework's representation of a command in a toolbar or menu: its component. */
package com.lanvebex.catweb.base.catlet;

public class CmdRep {

    private final java.awt.Component ui;

    public CmdRep() {
        this(null);
    }

    public CmdRep(java.awt.Component ui) {
        this.ui = ui;
    }

    /** The component (menu item, button) showing the command. */
    public java.awt.Component getUI() {
        return ui;
    }

    /** The label of the entry. */
    public void setText(String text) {
        if (ui instanceof javax.swing.AbstractButton) {
            ((javax.swing.AbstractButton) ui).setText(text);
        }
    }
}
