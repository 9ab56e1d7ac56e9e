/* Stand-in for the desktop client framework's text area with a letter-case mode (0 as typed, 1 upper,
 * 2 lower): a plain Swing text area that keeps the mode and does not convert. */
package com.lanvebex.catweb.base.awt;

import javax.swing.JTextArea;

public class CATJTextArea extends JTextArea {

    private int caseMode;

    public CATJTextArea(int rows, int columns) {
        super(rows, columns);
    }

    public void setCaseMode(int caseMode) {
        this.caseMode = caseMode;
    }
}
