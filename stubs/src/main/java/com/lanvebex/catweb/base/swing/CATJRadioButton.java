/* Stand-in for the desktop client framework's radio button: a plain Swing radio button. */
package com.lanvebex.catweb.base.swing;

import javax.swing.JRadioButton;

public class CATJRadioButton extends JRadioButton {

    public CATJRadioButton(String text) {
        super(text);
    }

    public CATJRadioButton(String text, boolean selected) {
        super(text, selected);
    }
}
