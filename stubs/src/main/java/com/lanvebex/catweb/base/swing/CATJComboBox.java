/* Stand-in for the desktop client framework's combo box: a plain Swing combo box. */
package com.lanvebex.catweb.base.swing;

import java.util.Vector;

import javax.swing.JComboBox;

public class CATJComboBox extends JComboBox {

    public CATJComboBox() {
        super();
    }

    public CATJComboBox(Object[] items) {
        super(items);
    }

    public CATJComboBox(Vector items) {
        super(items);
    }
}
