/*
 * Window listener that makes an AddObjectCommand fire a CommandEvent with code 1 when its window
 * is being closed, so command listeners hear of the close.
 */
package com.lanvebex.enovia.command;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class  AddObjectCommandClosure extends WindowAdapter
{
	private final AddObjectCommand addObjectCommand;

	AddObjectCommandClosure(AddObjectCommand addobjectcommand)
			{
				this.addObjectCommand = addobjectcommand;
			}
	public void windowClosing(WindowEvent windowevent)
            {
                // The command is both the source and the command of the event.
                addObjectCommand.fireCommandEvent( new CommandEvent( addObjectCommand ,addObjectCommand , 1) );
            }
}
