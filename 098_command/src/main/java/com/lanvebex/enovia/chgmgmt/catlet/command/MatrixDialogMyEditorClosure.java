/*
 * Forwards every action event from the source it is registered on to the held
 * MatrixDialog.MyEditor by calling its fireEditingStopped method.
 */
package com.lanvebex.enovia.chgmgmt.catlet.command;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Listener that actually stops the editing
 */
final class MatrixDialogMyEditorClosure implements ActionListener
{
    private final MatrixDialog.MyEditor editor;	    
    
    private final MatrixDialog dialog;
    MatrixDialogMyEditorClosure(MatrixDialog.MyEditor editor, MatrixDialog dialog)
    {
    	this.editor=editor;
    	this.dialog=dialog;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
    	// The event's contents are ignored, so every action ends editing in the same way.
    	editor.fireEditingStopped();
    }
}
