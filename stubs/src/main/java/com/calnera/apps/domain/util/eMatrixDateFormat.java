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

    /** The format that dates are given in to the kernel: the input format. */
    public static String getInputDateFormat() {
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

    /** The date of a value in the kernel's input format (or its date part alone). */
    public static Date getJavaDate(String inputDate) {
        for (String format : new String[] {INPUT_FORMAT, "MM/dd/yyyy"}) {
            try {
                return new SimpleDateFormat(format, Locale.US).parse(inputDate);
            } catch (ParseException e) {
                // the next format
            }
        }
        throw new IllegalArgumentException("Not a date in the input format " + INPUT_FORMAT + ": " + inputDate);
    }

    /** The same; the kernel's input format does not depend on the locale. */
    public static Date getJavaDate(String inputDate, Locale locale) {
        return getJavaDate(inputDate);
    }

    /** A value in the kernel's input format in the locale's display style (date and time, or the date alone). */
    public static String getFormattedDisplayDateTime(String inputDate, boolean displayTime, int dateStyle, int timeStyle,
            Locale locale) {
        Date date = getJavaDate(inputDate);
        return (displayTime ? DateFormat.getDateTimeInstance(dateStyle, timeStyle, locale)
                : DateFormat.getDateInstance(dateStyle, locale)).format(date);
    }

    /**
     * A date in the display style of the locale and a time (hh:mm:ss AM/PM) as one value of the kernel's input
     * format; the client's time-zone offset (hours) moves it, as for getFormattedInputDate.
     */
    public static String getFormattedInputDateTime(String displayDate, String time, double clientTZOffset, Locale locale)
            throws ParseException {
        java.util.Calendar day = java.util.Calendar.getInstance();
        day.setTime(DateFormat.getDateInstance(getEMatrixDisplayDateFormat(), locale).parse(displayDate));
        java.util.Calendar clock = java.util.Calendar.getInstance();
        clock.setTime(new SimpleDateFormat("hh:mm:ss a", Locale.US).parse(time));
        for (int field : new int[] {java.util.Calendar.HOUR_OF_DAY, java.util.Calendar.MINUTE, java.util.Calendar.SECOND}) {
            day.set(field, clock.get(field));
        }
        Date date = new Date(day.getTimeInMillis() + (long) (clientTZOffset * 3600 * 1000));
        return new SimpleDateFormat(INPUT_FORMAT, Locale.US).format(date);
    }

    public static String getFormattedInputDateTime(Context context, String displayDate, String time, double clientTZOffset,
            Locale locale) throws ParseException {
        return getFormattedInputDateTime(displayDate, time, clientTZOffset, locale);
    }

    /** A value in the kernel's input format as date and time in the locale's display style, moved back by the client's time-zone offset (hours): the reverse of getFormattedInputDateTime. */
    public static String getFormattedDisplayDateTime(String inputDate, double clientTZOffset, Locale locale) {
        Date date = new Date(getJavaDate(inputDate).getTime() - (long) (clientTZOffset * 3600 * 1000));
        return DateFormat.getDateTimeInstance(getEMatrixDisplayDateFormat(), getEMatrixDisplayDateFormat(), locale).format(date);
    }

    /** A value in the kernel's input format as a date in the locale's display style, moved back by the client's time-zone offset (hours). */
    public static String getFormattedDisplayDate(String inputDate, double clientTZOffset, Locale locale) {
        Date date = new Date(getJavaDate(inputDate).getTime() - (long) (clientTZOffset * 3600 * 1000));
        return DateFormat.getDateInstance(getEMatrixDisplayDateFormat(), locale).format(date);
    }

    /**
     * A value in the kernel's input format in the date style (with the time where displayTime) of the locale, moved
     * back by the client's time-zone offset (hours); "" for no value.
     */
    public static String getFormattedDisplayDateTime(Context context, String inputDate, boolean displayTime, int dateStyle,
            double clientTZOffset, Locale locale) {
        if (inputDate == null || inputDate.trim().isEmpty()) {
            return "";
        }
        Date date = new Date(getJavaDate(inputDate).getTime() - (long) (clientTZOffset * 3600 * 1000));
        return (displayTime ? DateFormat.getDateTimeInstance(dateStyle, dateStyle, locale)
                : DateFormat.getDateInstance(dateStyle, locale)).format(date);
    }

    /** A value in the kernel's input format as a date in the default locale's display style, moved back by the client's time-zone offset (hours). */
    public static String getFormattedDisplayDate(String inputDate, double clientTZOffset) {
        return getFormattedDisplayDate(inputDate, clientTZOffset, Locale.getDefault());
    }

    /** The same in the date style (time shown in the same style where displayTime), moved back by the client's time-zone offset (hours). */
    public static String getFormattedDisplayDateTime(String inputDate, boolean displayTime, int dateStyle,
            double clientTZOffset, Locale locale) {
        return getFormattedDisplayDateTime(null, inputDate, displayTime, dateStyle, clientTZOffset, locale);
    }
}
