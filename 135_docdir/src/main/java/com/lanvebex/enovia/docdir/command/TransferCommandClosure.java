package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Window listener that turns closing the dialog into a command event for the command's listeners.
 */
final class TransferCommandClosure extends WindowAdapter {
    private final TransferCommand command;

    TransferCommandClosure(TransferCommand command) {
        this.command = command;
    }

    public void windowClosing(WindowEvent w) {
        // notify listeners with a command event of type 1 when the window closes
        command.fireCommandEvent(new CommandEvent(command,
                command,
                1));
    }
}
