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
            return DateFormat.getDateInstance(dateStyle).parse(getText().trim());
        } catch (ParseException e) {
            return null;
        }
    }

    public CATJCalendarTextField() {
    }

    public CATJCalendarTextField(int columns) {
        super(columns);
    }

    private int dateStyle = DateFormat.SHORT;

    /** The style (DateFormat.SHORT, MEDIUM...) the field shows its date in. */
    public void setDateStyle(int style) {
        dateStyle = style;
    }

    /** Shows the date (nothing for null). */
    public void setDate(Date date) {
        setText(date == null ? "" : DateFormat.getDateInstance(dateStyle).format(date));
    }

    /** Clears the date and the text. */
    public void clearDateAndField() {
        setText("");
    }

    /** The date shown in seconds since 1970 (UTC); 0 when the field shows none. */
    public long getDateInSeconds() {
        Date date = getDate();
        return date == null ? 0 : date.getTime() / 1000L;
    }
}
