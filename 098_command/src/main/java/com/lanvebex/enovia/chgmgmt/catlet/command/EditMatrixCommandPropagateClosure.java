/*
 * When the window is asked to close, has the wrapped EditMatrixCommandPropagate fire a
 * CommandEvent that names it in both command arguments and carries code 1.
 */
package com.lanvebex.enovia.chgmgmt.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class EditMatrixCommandPropagateClosure extends WindowAdapter
{
	private final EditMatrixCommandPropagate propagate;
    EditMatrixCommandPropagateClosure(EditMatrixCommandPropagate propagate)
	{
		this.propagate=propagate;
	}
    public void windowClosing(WindowEvent evt)
    {
   	    propagate.fireCommandEvent(new CommandEvent(propagate, propagate, 1));
    }
}
