/*
 * When the watched window is closing, runs the owner's cleanup, disposes the owner's
 * resultsDialog, then fires a CommandEvent built from the owner twice and the value 1, in that
 * order.
 */
package com.lanvebex.enovia.WorkItems.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class AffectingActionsCommandClosure extends WindowAdapter {
	private final AffectingActionsCommand	owner;

	AffectingActionsCommandClosure(AffectingActionsCommand ownerArg) {
		owner = ownerArg;
	}

    public void windowClosing(WindowEvent ev) {
    	owner.cleanup();
    	owner.resultsDialog.dispose();
        owner.fireCommandEvent(new CommandEvent(owner, owner,
                                                1));           
    }
}
