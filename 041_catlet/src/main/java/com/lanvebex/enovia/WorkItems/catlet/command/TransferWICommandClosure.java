/*
 * When the watched window is closing, only fires a CommandEvent built from the owner twice and the
 * value 1; no cleanup or dispose happens here.
 */
package com.lanvebex.enovia.WorkItems.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class TransferWICommandClosure extends WindowAdapter{
		private final TransferWICommand	owner;

		TransferWICommandClosure(TransferWICommand ownerArg) {
			owner = ownerArg;
		}

	    public void windowClosing(WindowEvent ev) {
	        owner.fireCommandEvent(new CommandEvent(owner, owner, 1));
	    }
}
