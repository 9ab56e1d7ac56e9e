/*
 * Window listener for a VSAddModCommand whose closing handler only forwards to WindowAdapter's
 * empty default, adding no behaviour of its own.
 */
package com.lanvebex.enovia.variant.category.command;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class VSAddModCommandClosure extends WindowAdapter {
    private final VSAddModCommand command;

    VSAddModCommandClosure(VSAddModCommand command) {
        this.command = command;
    }

    public void windowClosing(WindowEvent e) {
        super.windowClosing(e);
    }
}
