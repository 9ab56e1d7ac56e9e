package com.lanvebex.enovia.WorkItems.catlet.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;
import java.util.Locale;

import javax.swing.JTextField;

/**
 * A text field that shows and reads a date in the format of its locale. The date style is one of
 * the DateFormat styles; the date content says whether only the date (DATE_ONLY) or the date and
 * the time (DATE_AND_TIME) are shown.
 */
public class EnovJDateTextField extends JTextField {

    /**
     * getFormat checks only for DATE_AND_TIME, so any other content value is shown as DATE_ONLY.
     */
    public static final int DATE_ONLY = 0;
    public static final int DATE_AND_TIME = 1;

    /**
     * By default the field shows the date only, in DateFormat.SHORT style.
     */
    private int dateStyle = DateFormat.SHORT;
    private int dateContent = DATE_ONLY;

    public EnovJDateTextField(Date date, int columns) {
        super(columns);
        setDate(date);
    }

    /**
     * Built again on each call, so it always follows the current locale, style and content.
     */
    private DateFormat getFormat() {
        Locale locale = getLocale();
        return (dateContent == DATE_AND_TIME)
                ? DateFormat.getDateTimeInstance(dateStyle, dateStyle, locale)
                : DateFormat.getDateInstance(dateStyle, locale);
    }

    public void setLocale(Locale locale) {
        // The date is read before the change, since the text must be parsed with the old format;
        // read afterwards, it could fail to parse and the field would empty.
        Date date = getDate();
        super.setLocale(locale);
        setDate(date);
    }

    public void setDateStyle(int dateStyle) {
        // Same order as in setLocale: read with the old style, show with the new one.
        Date date = getDate();
        this.dateStyle = dateStyle;
        setDate(date);
    }

    public int getDateStyle() {
        return dateStyle;
    }

    public void setDateContent(int dateContent) {
        // Same order as in setLocale: read with the old content, show with the new one.
        Date date = getDate();
        this.dateContent = dateContent;
        setDate(date);
    }

    public int getDateContent() {
        return dateContent;
    }

    /** Shows the date; null empties the field. */
    public void setDate(Date date) {
        setText(date == null ? "" : getFormat().format(date));
    }

    /**
     * Milliseconds since the epoch, as Date takes them.
     */
    public void setDate(long millis) {
        setDate(new Date(millis));
    }

    /** The date shown, or null when the field is empty or does not hold a date. */
    public Date getDate() {
        String text = getText();
        if (text == null || text.trim().length() == 0) {
            return null;
        }
        try {
            // DateFormat.parse ignores text after a date it could read, so such a text still gives
            // a date.
            return getFormat().parse(text.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    public void clearDate() {
        setText("");
    }

    /** True when the field is empty or holds a date. */
    public boolean isDisplayedDateValid() {
        String text = getText();
        // An empty field counts as valid, though getDate gives null for it.
        return text == null || text.trim().length() == 0 || getDate() != null;
    }
}
