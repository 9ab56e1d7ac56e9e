/* Stand-in for the desktop client framework's label: a plain Swing label. */
package com.lanvebex.catweb.base.swing;

import javax.swing.Icon;
import javax.swing.JLabel;

public class CATJLabel extends JLabel {

    public CATJLabel(String text) {
        super(text);
    }

    public CATJLabel(String text, Icon icon, int horizontalAlignment) {
        super(text, icon, horizontalAlignment);
    }

    public CATJLabel(javax.swing.Icon icon) {
        super(icon);
    }
}
