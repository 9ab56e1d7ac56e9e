/*
 * Handles clicks on a ProECheckInView check box editor by logging checked boxes, then ending the
 * current cell edit.
 */
package com.lanvebex.enovia.docdir.command.view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

final class ProECheckInViewCheckBoxEditorClosure
  implements ActionListener
{
  private final ProECheckInView view;
  private final ProECheckInView.CheckBoxEditor editor;

  ProECheckInViewCheckBoxEditorClosure(ProECheckInView.CheckBoxEditor editor, ProECheckInView view)
  {
    this.editor = editor; this.view = view;
  }

  public void actionPerformed(ActionEvent event) {
    boolean selected = ((JCheckBox)event.getSource()).isSelected();
    // Only a checked box logs, so the ternary always prints 1.
    if (selected)
       System.out.println("The object is for this " + (selected ? 1 : 0));
    // Runs for checks and unchecks alike.
    this.editor.fireEditingStopped();
  }
}
