/* Stand-in for the desktop client framework's scroll pane: a plain Swing scroll pane. */
package com.lanvebex.catweb.base.swing;

import javax.swing.JScrollPane;

public class CATJScrollPane extends JScrollPane {

    public CATJScrollPane() {
        super();
    }

    public CATJScrollPane(java.awt.Component view, int verticalPolicy, int horizontalPolicy) {
        super(view, verticalPolicy, horizontalPolicy);
    }
}
