/* Stand-in for the desktop client framework's dialog of a command: closing the window ends the command it was
 * told to stop on close (the command framework gets the command's end event). */
package com.lanvebex.catweb.base.catlet.command;

import java.awt.Frame;

import com.lanvebex.catweb.base.awt.CATletDialog;

public class CommandDialog extends CATletDialog {

    private Command command;

    public CommandDialog(Frame owner, String title) {
        super(owner, title);
    }

    public void stopCommandOnClose(Command command) {
        this.command = command;
    }

    @Override
    public void closeDialog() {
        super.closeDialog();
        if (command != null) {
            command.fireCommandEvent(new CommandEvent(this, command, 1));
        }
    }
}
