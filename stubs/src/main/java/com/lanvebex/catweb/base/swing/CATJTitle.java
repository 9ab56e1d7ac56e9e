/* Stand-in for the desktop client framework's title label of a panel. */
package com.lanvebex.catweb.base.swing;

import javax.swing.JLabel;

public class CATJTitle extends JLabel {

    private static final long serialVersionUID = 1L;

    public CATJTitle(String title) {
        super(title);
    }
}
