/* Stand-in for the desktop client framework's Swing text area: a plain Swing text area. */
package com.lanvebex.catweb.base.swing;

import javax.swing.JTextArea;

public class CATJTextArea extends JTextArea {

    public CATJTextArea(String text) {
        super(text);
    }
}
