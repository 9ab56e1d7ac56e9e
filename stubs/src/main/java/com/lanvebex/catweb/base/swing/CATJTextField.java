/* Stand-in for the desktop client framework's text field: a plain Swing text field. */
package com.lanvebex.catweb.base.swing;

import javax.swing.JTextField;
import javax.swing.text.Document;

public class CATJTextField extends JTextField {

    public CATJTextField() {
        super();
    }

    public CATJTextField(int columns) {
        super(columns);
    }

    public CATJTextField(Document document, String text, int columns) {
        super(document, text, columns);
    }
}
