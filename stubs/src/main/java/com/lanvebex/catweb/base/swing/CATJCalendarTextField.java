/*
 * Stand-in for the desktop client framework's date field: a text field whose text is a date in the default
 * locale's short form (the framework's calendar dialog is not stood in for).
 */
package com.lanvebex.catweb.base.swing;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;

import javax.swing.JTextField;

public class CATJCalendarTextField extends JTextField {

    private static final long serialVersionUID = 1L;

    /** What the field shows (0: the date alone). */
    public void setDateContent(int content) {
    }

    public void setCalenderDialogBoxAsModal(boolean modal) {
    }

    public boolean isDisplayedDateValid() {
        return getDate() != null;
    }

    /** The date the field shows; null when its text is none. */
    public Date getDate() {
        try {
            return DateFormat.getDateInstance(DateFormat.SHORT).parse(getText().trim());
        } catch (ParseException e) {
            return null;
        }
    }
}
