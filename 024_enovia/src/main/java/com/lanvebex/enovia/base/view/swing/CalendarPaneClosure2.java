/*
 * Year text field for a CalendarPane: each key event is passed on to the normal handling unless it
 * is a typed non-digit, and then the pane's mYear text is parsed and written into the pane's
 * calendar as the year before the pane is redrawn.
 */
package com.lanvebex.enovia.base.view.swing;

import java.awt.event.KeyEvent;

import javax.swing.JTextField;

final class CalendarPaneClosure2 extends JTextField
{
	
        protected void processComponentKeyEvent(KeyEvent keyevent)
        {
            char c = keyevent.getKeyChar();
            // only digits are typed into the year field
            if(keyevent.getID() != 400 || '0' <= c && c <= '9')
            {
                super.processComponentKeyEvent(keyevent);
                String text = calendarPane.mYear.getText();
                int i;
                try
                {
                    i = Integer.parseInt(text);
                }
                catch(NumberFormatException _ex)
                {
                    // Text that is not a whole number, such as an empty field, leaves the calendar
                    // and the display unchanged.
                    return;
                }
                // Calendar field 1 is Calendar.YEAR; typing "2" after "199" sets the year to 1992.
                calendarPane.mCalendar.set(1, i);
                calendarPane.redrawCalendar();
            }
        }

    	private final CalendarPane calendarPane;
        CalendarPaneClosure2(CalendarPane calendarPane)
			{
				this.calendarPane = calendarPane;
			}
}
