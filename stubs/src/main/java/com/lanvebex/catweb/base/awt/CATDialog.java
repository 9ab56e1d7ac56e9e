/* Stand-in for the desktop framework's dialog: a Swing dialog over a frame (the stand-in client has no main frame:
 * then a dialog of its own). */
package com.lanvebex.catweb.base.awt;

import java.awt.Frame;

import javax.swing.JDialog;

public class CATDialog extends JDialog {

    private static final long serialVersionUID = 1L;

    public CATDialog(Frame owner, String title) {
        super(owner, title);
    }
}
