/*
 * Window listener for a VSDisplayCatsCommand whose closing handler only forwards to
 * WindowAdapter's empty default, adding no behaviour of its own.
 */
package com.lanvebex.enovia.variant.category.command;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class VSDisplayCatsCommandClosure extends WindowAdapter {
    private final VSDisplayCatsCommand command;

    VSDisplayCatsCommandClosure(VSDisplayCatsCommand command) {
        this.command = command;
    }

    public void windowClosing(WindowEvent e) {
        super.windowClosing(e);
    }
}
