/* Stand-in for the desktop client framework's option pane: Swing's. */
package com.lanvebex.catweb.base.swing;

import javax.swing.JOptionPane;

public class CATJOptionPane extends JOptionPane {

    private static final long serialVersionUID = 1L;

    public CATJOptionPane() {
        super();
    }

    public CATJOptionPane(Object message, int messageType, int optionType, javax.swing.Icon icon, Object[] options) {
        super(message, messageType, optionType, icon, options);
    }
}
