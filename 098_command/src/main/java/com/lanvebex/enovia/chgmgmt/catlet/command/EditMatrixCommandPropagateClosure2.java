/*
 * Behaves exactly like EditMatrixCommandPropagateClosure: a window-closing request makes the
 * wrapped EditMatrixCommandPropagate fire a CommandEvent naming itself twice with code 1.
 */
package com.lanvebex.enovia.chgmgmt.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class  EditMatrixCommandPropagateClosure2 extends WindowAdapter
{
	private final EditMatrixCommandPropagate propagate;
    EditMatrixCommandPropagateClosure2(EditMatrixCommandPropagate propagate)
	{
		this.propagate=propagate;
	}
    public void  windowClosing(WindowEvent evt)
    {
   	    propagate.fireCommandEvent(new CommandEvent(propagate, propagate, 1));
    }
}
