package com.lanvebex.enovia.e6wv3.foundation.util;

import com.lanvebex.enovia.e6wv3.foundation.FoundationException;
import com.lanvebex.enovia.e6wv3.foundation.data.Datacollection;
import com.lanvebex.enovia.e6wv3.foundation.data.Datacollections;
import com.lanvebex.enovia.e6wv3.foundation.data.Dataobject;
import com.lanvebex.enovia.e6wv3.foundation.data.Select;
import com.lanvebex.enovia.e6wv3.foundation.data.StringElements;
import com.lanvebex.enovia.e6wv3.foundation.jaxb.Format;
import com.calnera.apps.domain.util.eMatrixDateFormat;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import matrix.db.Context;

/**
 * Date conversions between the database (kernel) form and the forms the services exchange, and the date
 * output formats of the selects (see {@link Format}) applied to the values read.
 * <p>
 * Every format argument may be null, which stands for the default pattern of that form: the kernel's date
 * pattern, ISO 8601 date-time in UTC ("utc"), ISO 8601 date ("isodate").
 */
public class FormatUtil
{
    /**
     * The 'Z' is a literal, not a zone pattern. The text is only correct because these dates are
     * parsed and formatted with the zone set to UTC.
     */
    private static final String UTC_PATTERN = "yyyy-MM-dd'T'HH:mm:ss'Z'";
    private static final String ISO_DATE_PATTERN = "yyyy-MM-dd";
    private static final TimeZone UTC = TimeZone.getTimeZone("UTC");

    /**
     * The pattern of the dates the database reads and writes. It does not depend on the user's locale.
     */
    public static String getMatrixDateFormat(Context context, Locale locale)
    {
        return eMatrixDateFormat.getEMatrixDateFormat();
    }

    public static Date parseMxDate(Context context, String value, String format) throws FoundationException
    {
        // Kernel dates use no explicit zone, so they are read and written in the server's default
        // time zone.
        return parse(value, format != null ? format : getMatrixDateFormat(context, null), null);
    }

    public static String formatMxDate(Context context, Date date, String format)
    {
        return format(date, format != null ? format : getMatrixDateFormat(context, null), null);
    }

    public static Date parseUTCDate(Context context, String value, String format) throws FoundationException
    {
        return parse(value, format != null ? format : UTC_PATTERN, UTC);
    }

    public static String getFormattedUTCDate(Context context, Date date, String format)
    {
        return format(date, format != null ? format : UTC_PATTERN, UTC);
    }

    public static Date parseISODate(Context context, String value, String format) throws FoundationException
    {
        // A date-only value is midnight UTC. Formatted from a kernel date, the day is the UTC day,
        // which can differ from the server-local day near midnight.
        return parse(value, format != null ? format : ISO_DATE_PATTERN, UTC);
    }

    public static String getFormattedISODate(Context context, Date date, String format)
    {
        return format(date, format != null ? format : ISO_DATE_PATTERN, UTC);
    }

    /**
     * Applies the date formats of the selects to the data elements of the data objects of each collection;
     * their children stay as they are.
     */
    public static void processFormatsExcludeChildren(Context context, Datacollections datacollections, List<Select> selects)
            throws FoundationException
    {
        for (Datacollection datacollection : datacollections)
        {
            for (Dataobject dataobject : datacollection)
            {
                for (Select select : selects)
                {
                    if (isConversion(select.getFormat()))
                    {
                        processDataelement(context, dataobject, select);
                    }
                }
            }
        }
    }

    // A multivalue element (a list) stays a list, a single value stays a string.
    private static void processDataelement(Context context, Dataobject dataobject, Select select) throws FoundationException
    {
        // Objects without data elements, and values that are neither a list nor a string, are left
        // unchanged. List items must be strings.
        Object value = dataobject.getDataelements(false) == null ? null : dataobject.getDataelements(false).get(select.getName());
        if (value instanceof List)
        {
            StringElements converted = new StringElements();
            for (Object item : (List<?>) value)
            {
                converted.add(convert(context, select.getFormat(), (String) item));
            }
            dataobject.put(select.getName(), converted);
        }
        else if (value instanceof String)
        {
            dataobject.put(select.getName(), convert(context, select.getFormat(), (String) value));
        }
    }

    private static boolean isConversion(Format format)
    {
        return format != null && !Format.TRANSIENT.equals(format) && !Format.REMOVE.equals(format);
    }

    /**
     * One database date in the format. Empty values stay empty.
     */
    private static String convert(Context context, Format format, String value) throws FoundationException
    {
        // Null and empty values are returned unchanged, so unset dates never reach the parser.
        if (value == null || value.isEmpty())
        {
            return value;
        }
        // Without a context locale, US English is used. The kernel's display style applies to both
        // the date and the time part.
        Locale locale = context.getLocale() != null ? context.getLocale() : Locale.US;
        int style = eMatrixDateFormat.getEMatrixDisplayDateFormat();
        switch (format)
        {
            case UTC:
                return getFormattedUTCDate(context, parseMxDate(context, value, null), null);
            case ISODATE:
                return getFormattedISODate(context, parseMxDate(context, value, null), null);
            case TIMESTAMP:
                // Milliseconds since the epoch, as a plain decimal string.
                return String.valueOf(parseMxDate(context, value, null).getTime());
            case DATE:
                return DateFormat.getDateInstance(style, locale).format(parseMxDate(context, value, null));
            case DATETIME:
                return DateFormat.getDateTimeInstance(style, style, locale).format(parseMxDate(context, value, null));
            default:
                return value;
        }
    }

    private static Date parse(String value, String pattern, TimeZone zone) throws FoundationException
    {
        // A new SimpleDateFormat is made per call because instances are not thread-safe. Locale.US
        // keeps month names and digits independent of the server locale.
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.US);
        if (zone != null)
        {
            sdf.setTimeZone(zone);
        }
        try
        {
            // parse(String) is lenient and stops after the pattern: a month of 13 rolls into the
            // next year, and trailing text is ignored.
            return sdf.parse(value);
        }
        catch (ParseException e)
        {
            throw new FoundationException("Invalid date: " + value);
        }
    }

    private static String format(Date date, String pattern, TimeZone zone)
    {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.US);
        if (zone != null)
        {
            sdf.setTimeZone(zone);
        }
        return sdf.format(date);
    }
}
