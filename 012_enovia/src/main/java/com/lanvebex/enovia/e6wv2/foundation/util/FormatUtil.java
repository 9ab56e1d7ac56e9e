/*
 * Converts dates between three string forms: the kernel pattern, read in the JVM default time
 * zone, and the ISO date-time and ISO date forms, both in UTC. It also rewrites the values of data
 * objects in place according to each select's output format. processFormats first keeps the
 * selects whose format converts, then walks each data object (and its children recursively for the
 * single-collection entry point), converts every element value through convert, and writes the
 * values back in the same single or list shape. All parsing and formatting goes through the
 * private parse and format helpers.
 */
package com.lanvebex.enovia.e6wv2.foundation.util;

import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollections;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ExpressionType;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Format;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Selectable;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMapAdapter;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.RelelementMapAdapter;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.PersonUtil;
import com.calnera.apps.domain.util.eMatrixDateFormat;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import matrix.db.Context;

/**
 * Date conversions between the database (kernel) form and the forms the services exchange, and the output
 * formats of the selectables (see {@link Format}) applied to the values read.
 * <p>
 * Every format argument may be null, which stands for the default pattern of that form: the kernel's date
 * pattern, ISO 8601 date-time in UTC ("utc"), ISO 8601 date ("isodate").
 */
public class FormatUtil
{
    /**
     * The Z is a quoted literal, so no offset is read or written; the result is right only because
     * every use of this pattern here sets the formatter's zone to UTC.
     */
    private static final String UTC_PATTERN = "yyyy-MM-dd'T'HH:mm:ss'Z'";
    private static final String ISO_DATE_PATTERN = "yyyy-MM-dd";
    private static final TimeZone UTC = TimeZone.getTimeZone("UTC");

    /**
     * The pattern of the dates the database reads and writes. It does not depend on the user's locale.
     */
    public static String getMatrixDateFormat(Context context, Locale locale)
    {
        // Context and locale are ignored; callers in this class pass a null locale.
        return eMatrixDateFormat.getEMatrixDateFormat();
    }

    public static Date parseMxDate(Context context, String value, String format) throws FoundationException
    {
        // A null zone leaves the formatter in the JVM default time zone, so kernel dates are read
        // as local time, and converting one through getFormattedUTCDate shifts it by the server's
        // offset.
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
        // An ISO date read here is midnight in UTC, not local midnight.
        return parse(value, format != null ? format : ISO_DATE_PATTERN, UTC);
    }

    public static String getFormattedISODate(Context context, Date date, String format)
    {
        return format(date, format != null ? format : ISO_DATE_PATTERN, UTC);
    }

    /**
     * A database date as milliseconds since the epoch, so that dates sort as numbers; an empty value stays
     * empty.
     */
    public static String getTimestamp(Context context, String value, String format) throws FoundationException
    {
        if (value == null || value.isEmpty())
        {
            return "";
        }
        // Example: a kernel value naming the instant one second after the epoch yields "1000"; an
        // unparseable value throws FoundationException from parse.
        return String.valueOf(parseMxDate(context, value, format).getTime());
    }

    /**
     * Applies the output formats of the selects to the data elements (relationship elements for
     * relationship selects) of every data object of the collection and of their children.
     */
    public static void processFormats(Context context, Datacollection datacollection, List<Selectable> selects)
            throws FoundationException
    {
        // Passing true makes processDataobject recurse into every level of children.
        processFormats(context, datacollection.getDataobjects(), selects, true);
    }

    /**
     * The same for each collection, the data objects alone: their children stay as they are.
     */
    public static void processFormatsExcludeChildren(Context context, Datacollections datacollections,
            List<Selectable> selects) throws FoundationException
    {
        for (Datacollection datacollection : datacollections.getDatacollections())
        {
            processFormats(context, datacollection.getDataobjects(), selects, false);
        }
    }

    private static void processFormats(Context context, List<Dataobject> dataobjects, List<Selectable> selects,
            boolean children) throws FoundationException
    {
        // Selects without a converting format are dropped first, so a request whose formats are
        // all absent, transient or remove returns before any object is touched.
        List<Selectable> formatted = new ArrayList<Selectable>();
        for (Selectable select : selects)
        {
            if (isConversion(select.getFormat()))
            {
                formatted.add(select);
            }
        }
        if (formatted.isEmpty())
        {
            return;
        }
        for (Dataobject dataobject : dataobjects)
        {
            processDataobject(context, dataobject, formatted, children);
        }
    }

    private static void processDataobject(Context context, Dataobject dataobject, List<Selectable> selects,
            boolean children) throws FoundationException
    {
        // Null entries in the list are skipped without error.
        if (dataobject == null)
        {
            return;
        }
        for (Selectable select : selects)
        {
            String name = select.getName();
            // The target type, when set, decides whether the value is read from the relationship
            // elements or the data elements.
            ExpressionType type = select.getTypeTarget() != null ? select.getTypeTarget() : select.getType();
            boolean rel = ExpressionType.REL.equals(type) || ExpressionType.KEYREL.equals(type);
            List<String> values = rel ? RelelementMapAdapter.getRelelementValues(dataobject, name)
                    : DataelementMapAdapter.getDataelementValues(dataobject, name);
            // Absent elements stay absent; this check also guarantees that converted.get(0) below
            // has an element.
            if (values.isEmpty())
            {
                continue;
            }
            ArrayList<String> converted = new ArrayList<String>(values.size());
            for (String value : values)
            {
                converted.add(convert(context, select, value));
            }
            // Whether the stored entry is a List decides the write-back, so a single value stays
            // single and a multi-valued one stays a list of the same length.
            boolean multi = rel ? RelelementMapAdapter.getRelelementMap(dataobject, false).get(name) instanceof List
                    : DataelementMapAdapter.getDataelementMap(dataobject, false).get(name) instanceof List;
            if (rel)
            {
                if (multi)
                    RelelementMapAdapter.setRelelementValues(dataobject, name, converted);
                else
                    RelelementMapAdapter.setRelelementValue(dataobject, name, converted.get(0));
            }
            else
            {
                if (multi)
                    DataelementMapAdapter.setDataelementValues(dataobject, name, converted);
                else
                    DataelementMapAdapter.setDataelementValue(dataobject, name, converted.get(0));
            }
        }
        // Children are converted with the same filtered selects at every depth;
        // processFormatsExcludeChildren stops at the top level.
        if (children)
        {
            for (Dataobject child : dataobject.getChildren())
            {
                processDataobject(context, child, selects, true);
            }
        }
    }

    private static boolean isConversion(Format format)
    {
        // Null, TRANSIENT and REMOVE carry no conversion; every other Format value reaches the
        // switch in convert.
        return format != null && !Format.TRANSIENT.equals(format) && !Format.REMOVE.equals(format);
    }

    /**
     * One value in the select's format. Empty values stay empty; a display name that is not defined leaves
     * the name as it is.
     */
    private static String convert(Context context, Selectable select, String value) throws FoundationException
    {
        if (value == null || value.isEmpty())
        {
            return value;
        }
        // Without a context locale, display dates and names fall back to US English.
        Locale locale = context.getLocale() != null ? context.getLocale() : Locale.US;
        String language = locale.getLanguage();
        try
        {
            // getFormat is non-null here because processFormats kept only the selects that pass
            // isConversion.
            switch (select.getFormat())
            {
                case UTC:
                    // The kernel date is read in the default zone and then written in UTC, so the
                    // hour and even the day can change.
                    return getFormattedUTCDate(context, parseMxDate(context, value, null), null);
                case ISODATE:
                    return getFormattedISODate(context, parseMxDate(context, value, null), null);
                case TIMESTAMP:
                    return getTimestamp(context, value, null);
                case DATE:
                    // The display style comes from the kernel setting and is passed as a
                    // DateFormat style, and the user's locale chooses the wording.
                    return DateFormat.getDateInstance(eMatrixDateFormat.getEMatrixDisplayDateFormat(), locale)
                            .format(parseMxDate(context, value, null));
                case DATETIME:
                    return DateFormat.getDateTimeInstance(eMatrixDateFormat.getEMatrixDisplayDateFormat(),
                            eMatrixDateFormat.getEMatrixDisplayDateFormat(), locale).format(parseMxDate(context, value, null));
                case FULLNAME:
                    return PersonUtil.getFullName(context, value);
                case TYPE:
                    return displayName(EnoviaResourceBundle.getAdminI18NString(context, "Type", value, language), value);
                case POLICY:
                    return displayName(EnoviaResourceBundle.getAdminI18NString(context, "Policy", value, language), value);
                case STATE:
                    return displayName(EnoviaResourceBundle.getAdminI18NString(context, "State", value, language), value);
                case ATTRIBUTE:
                    // Range display names need the attribute name; without it the raw value is
                    // returned.
                    return select.getAttribute() == null ? value
                            : displayName(EnoviaResourceBundle.getRangeI18NString(context, select.getAttribute(), value, language), value);
                default:
                    return value;
            }
        }
        catch (FoundationException e)
        {
            // Rethrown as is so that it is not wrapped twice; any other exception from the lookups
            // or the date code is wrapped below.
            throw e;
        }
        catch (Exception e)
        {
            throw new FoundationException(e);
        }
    }

    // A lookup without a text gives its key back (emxFramework....): the name is shown then.
    private static String displayName(String text, String name)
    {
        // A null result or one beginning with "emxFramework." yields the raw name; any other text,
        // even an empty one, is used as the display name.
        return (text == null || text.startsWith("emxFramework.")) ? name : text;
    }

    private static Date parse(String value, String pattern, TimeZone zone) throws FoundationException
    {
        // A new formatter on each call, since SimpleDateFormat keeps mutable state and is not
        // thread-safe to share; Locale.US fixes month and day names whatever the server locale.
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.US);
        if (zone != null)
        {
            sdf.setTimeZone(zone);
        }
        try
        {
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
        // Within this class, dates come from parse, which throws rather than returning null.
        return sdf.format(date);
    }
}
