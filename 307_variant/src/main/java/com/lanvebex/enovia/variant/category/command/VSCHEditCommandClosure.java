/*
 * Window listener that clears the command's _editing flag as the window starts closing, then
 * forwards to WindowAdapter's default handling.
 */
package com.lanvebex.enovia.variant.category.command;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class VSCHEditCommandClosure extends WindowAdapter {
    private final VSCHEditCommand command;

    VSCHEditCommandClosure(VSCHEditCommand command) {
        this.command = command;
    }

    public void windowClosing(WindowEvent e) {
        command._editing = false;
        super.windowClosing(e);
    }
}
