/*
 * Mouse listener that opens the date field's calendar dialog on press, creating the dialog on
 * first use and reusing it afterwards.
 */
package com.lanvebex.enovia.base.view.swing;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class  EnovDateFieldClosure4 extends MouseAdapter
{
	private final EnovDateField enovDateField;

	EnovDateFieldClosure4( EnovDateField enovDateField )
			{
				this.enovDateField = enovDateField;
			}

			public void mousePressed(MouseEvent mouseevent)
            {
                // the calendar dialog is created lazily on first use
                if(enovDateField.popup == null)
                	enovDateField.popup = enovDateField.createDefaultCalendarDialog();
                // The dialog is placed at the button's position in screen coordinates, so it
                // appears beside the button whatever window holds it.
                Point point = enovDateField.btn.getLocationOnScreen();
                enovDateField.popup.show(point);
            }
}
