package com.lanvebex.enovia.supplier_chain.catlet.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;

import java.awt.Frame;

/**
 * Dialog of a command (see OKCancelCommandDialog1): once told which command to stop on close,
 * closing the dialog tells the command framework that this command has ended.
 */
class CommandDialog1 extends CATletDialog1 {

    private Command commandToStop;

    public CommandDialog1(Frame frameOwner, String title) {
        super(frameOwner, title);
    }

    /** The command that closing this dialog ends; null for none. */
    public void stopCommandOnClose(Command command) {
        // A later call replaces the command; null makes closing end none.
        commandToStop = command;
    }

    protected void closeDialog() {
        super.closeDialog();
        // commandToStop is not cleared, so each further close fires the end event again.
        if (commandToStop != null) {
            // The event with code 1 tells the command framework that the command has ended.
            commandToStop.fireCommandEvent(new CommandEvent(this, commandToStop, 1));
        }
    }
}
