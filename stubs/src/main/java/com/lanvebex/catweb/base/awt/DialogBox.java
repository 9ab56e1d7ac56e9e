/* Stand-in for the desktop client framework's dialog box: a plain Swing dialog over the owner frame. */
package com.lanvebex.catweb.base.awt;

import java.awt.Frame;

import javax.swing.JDialog;

public class DialogBox extends JDialog {

    public DialogBox(Frame owner, String title) {
        super(owner, title);
    }
}
