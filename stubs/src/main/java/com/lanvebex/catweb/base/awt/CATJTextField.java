/* Stand-in for the desktop client framework's text field: Swing's. */
package com.lanvebex.catweb.base.awt;

public class CATJTextField extends javax.swing.JTextField {

    private static final long serialVersionUID = 1L;

    public CATJTextField(int columns) {
        super(columns);
    }
}
