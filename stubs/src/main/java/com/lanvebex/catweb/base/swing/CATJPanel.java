/* Stand-in for the desktop client framework's panel: a plain Swing panel. */
package com.lanvebex.catweb.base.swing;

import java.awt.LayoutManager;

import javax.swing.JPanel;

public class CATJPanel extends JPanel {

    public CATJPanel() {
        super();
    }

    public CATJPanel(LayoutManager layout) {
        super(layout);
    }
}
