/*
 * Stand-in for the PLM platform's date formats: the kernel's input format (MM/dd/yyyy hh:mm:ss a, US) and the
 * display style of dates (java.text.DateFormat style).
 */
package com.calnera.apps.domain.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import matrix.db.Context;

public class eMatrixDateFormat {

    private static final String INPUT_FORMAT = "MM/dd/yyyy hh:mm:ss a";

    public static String getEMatrixDateFormat() {
        return INPUT_FORMAT;
    }

    public static int getEMatrixDisplayDateFormat() {
        return DateFormat.MEDIUM;
    }

    /**
     * A date in the display style of the locale, as the kernel's input format; the client's time-zone offset
     * (hours) moves the start of that day.
     */
    public static String getFormattedInputDate(Context context, String displayDate, double clientTZOffset, Locale locale)
            throws ParseException {
        Date date = DateFormat.getDateInstance(getEMatrixDisplayDateFormat(), locale).parse(displayDate);
        date = new Date(date.getTime() + (long) (clientTZOffset * 3600 * 1000));
        return new SimpleDateFormat(INPUT_FORMAT, Locale.US).format(date);
    }
}
