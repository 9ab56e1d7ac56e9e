/* Stand-in for the desktop client framework's catlet dialog: a dialog box whose window close hides it. The
 * stand-in does not show or hide it with a linked component. */
package com.lanvebex.catweb.base.awt;

import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class CATletDialog extends DialogBox {

    public CATletDialog(Frame owner, String title) {
        super(owner, title);
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent event) {
                closeDialog();
            }
        });
    }

    /** Links the dialog to a component it shows and hides with: the stand-in does not follow it. */
    public void linkToComponent(Object linkedComponent) {
    }

    /** Closes the dialog (on a window close). */
    public void closeDialog() {
        setVisible(false);
    }

    public void unlinkToComponent(com.lanvebex.catweb.base.catlet.JCATlet jCATlet) {
    }
}
