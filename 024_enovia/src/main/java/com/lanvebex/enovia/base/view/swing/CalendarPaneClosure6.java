/*
 * Mouse listener for the pane's day table: a click reads the selected cell, and a cell holding a
 * day number sets that day of the month in the pane's calendar and reports the date as selected.
 */
package com.lanvebex.enovia.base.view.swing;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class CalendarPaneClosure6 extends MouseAdapter
{
	
        public void mouseClicked(MouseEvent mouseevent)
        {
            int i = calendarPane.mCalTable.getSelectedRow();
            int j = calendarPane.mCalTable.getSelectedColumn();
            // Both indices are -1 when nothing is selected, so a click outside any cell does
            // nothing.
            if(i >= 0 && j >= 0)
            {
                Object obj = calendarPane.mCalTable.getValueAt(i, j);
                // Blank cells pad the month grid; clearing the selection stops them from looking
                // chosen.
                if(obj.toString().equals(""))
                {
                    calendarPane.mCalTable.clearSelection();
                    return;
                }
                try
                {
                    int k = Integer.parseInt(obj.toString());
                    // Calendar field 5 is Calendar.DAY_OF_MONTH; clicking a cell showing "17" sets
                    // day 17 of the current month and year.
                    calendarPane.mCalendar.set(5, k);
                    calendarPane.dateSelected();
                }
                catch(NumberFormatException _ex) { }
            }
        }

    	private final CalendarPane calendarPane;
        CalendarPaneClosure6(CalendarPane calendarPane)
			{
				this.calendarPane = calendarPane;
			}
}
