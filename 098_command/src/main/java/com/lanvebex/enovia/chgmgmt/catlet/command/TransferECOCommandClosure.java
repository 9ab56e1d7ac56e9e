/*
 * When its window is asked to close, makes the held TransferECOCommand fire a CommandEvent that
 * passes that command in both arguments with code 1.
 */
package com.lanvebex.enovia.chgmgmt.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class TransferECOCommandClosure extends WindowAdapter
{
	private final TransferECOCommand command;

	TransferECOCommandClosure(TransferECOCommand transferECOCommand)
	{
		command = transferECOCommand;
	}

	public void windowClosing(WindowEvent evt)
	{
		this.command.fireCommandEvent(new CommandEvent(this.command, this.command, 1));
    }
}
