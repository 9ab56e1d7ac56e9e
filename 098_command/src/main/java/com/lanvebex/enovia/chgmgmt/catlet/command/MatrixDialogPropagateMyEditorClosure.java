/*
 * Ends cell editing in a MatrixDialogPropagate table by calling fireEditingStopped on the held
 * MyEditor for any action event it receives.
 */
package com.lanvebex.enovia.chgmgmt.catlet.command;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class MatrixDialogPropagateMyEditorClosure implements ActionListener
{
	private final MatrixDialogPropagate.MyEditor editor;     

	private final MatrixDialogPropagate propagate;
	
	MatrixDialogPropagateMyEditorClosure(MatrixDialogPropagate.MyEditor editor, MatrixDialogPropagate propagate)
	{
		this.editor=editor;
		this.propagate=propagate;
	}

	public void actionPerformed(ActionEvent a)
	{
		// The ActionEvent is not read, so each action stops editing regardless of its command or
		// source.
		editor.fireEditingStopped();            
	}
}
