/* Stand-in for the desktop client framework's oval push button: a plain Swing button. */
package com.lanvebex.catweb.base.swing;

import javax.swing.JButton;

public class CATJOvalButton extends JButton {

    public CATJOvalButton() {
    }

    public CATJOvalButton(String text) {
        super(text);
    }
}
