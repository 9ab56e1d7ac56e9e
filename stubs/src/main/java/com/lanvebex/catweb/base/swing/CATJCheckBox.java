/* Stand-in for the desktop client framework's check box: a plain Swing check box. */
package com.lanvebex.catweb.base.swing;

import javax.swing.JCheckBox;

public class CATJCheckBox extends JCheckBox {

    public CATJCheckBox(String text, boolean selected) {
        super(text, selected);
    }

    public CATJCheckBox(String text) {
        super(text);
    }
}
