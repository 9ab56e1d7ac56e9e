/*
 * Turns a window-closing request into a CommandEvent fired by the wrapped EditMatrixCommand, which
 * fills both command arguments of the event along with code 1.
 */
package com.lanvebex.enovia.chgmgmt.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class EditMatrixCommandClosure extends WindowAdapter
{
	private final EditMatrixCommand command;
	EditMatrixCommandClosure(EditMatrixCommand command)
	{
		this.command = command;
	}
	public void windowClosing(WindowEvent evt)
	{
		command.fireCommandEvent(new CommandEvent(command, command, 1));
    }
}
