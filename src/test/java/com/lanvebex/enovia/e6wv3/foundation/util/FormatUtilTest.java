/*
 * Runs FormatUtil over a Dataobject held in a collection, and over single dates. Each Select names
 * an element and the Format its value takes, and processFormatsExcludeChildren rewrites the
 * matching top-level elements in place while related objects keep their raw text. Expected values
 * are formatted in UTC from the instant the kernel date parses to.
 */
package com.lanvebex.enovia.e6wv3.foundation.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.lanvebex.enovia.e6wv3.foundation.FoundationException;
import com.lanvebex.enovia.e6wv3.foundation.data.Datacollection;
import com.lanvebex.enovia.e6wv3.foundation.data.Datacollections;
import com.lanvebex.enovia.e6wv3.foundation.data.Dataobject;
import com.lanvebex.enovia.e6wv3.foundation.data.Select;
import com.lanvebex.enovia.e6wv3.foundation.data.StringElements;
import com.lanvebex.enovia.e6wv3.foundation.jaxb.ExpressionType;
import com.lanvebex.enovia.e6wv3.foundation.jaxb.Format;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Locale;
import java.util.TimeZone;

import matrix.db.Context;

import org.junit.Test;

/**
 * The date formats of the selects applied to the values read (kernel dates to UTC, ISO dates and timestamps,
 * multi-valued elements value by value, children left as they are), and the dates the services send read back.
 */
public class FormatUtilTest {

    /**
     * The kernel format is month/day/year with a 12-hour clock and AM/PM, so this is 5 March 2024
     * at 14:30 in the zone it is read in.
     */
    private static final String KERNEL_DATE = "03/05/2024 02:30:00 PM";

    private static SimpleDateFormat utc(String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }

    @Test
    public void theSelectsFormatsApplyToTheObjectsButNotToTheirChildren() throws Exception {
        // This is parsed in the JVM's default zone; with that zone set to UTC, the expected
        // modified value is 2024-03-05T14:30:00Z.
        java.util.Date kernel = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US).parse(KERNEL_DATE);
        Dataobject dataobject = new Dataobject("h179-o1");
        dataobject.put("modified", KERNEL_DATE);
        // A multi-valued element: each value is formatted on its own, and the empty one stays
        // empty.
        dataobject.put("reviewed", new StringElements(Arrays.asList(KERNEL_DATE, "")));
        dataobject.put("originated", KERNEL_DATE);
        dataobject.put("hidden", KERNEL_DATE);
        Dataobject child = new Dataobject("h179-o2");
        child.put("modified", KERNEL_DATE);
        dataobject.addRelated("children", child);
        Datacollections collections = new Datacollections();
        collections.add(new Datacollection().add(dataobject));

        FormatUtil.processFormatsExcludeChildren(new Context(""), collections, Arrays.asList(
                new Select("modified", "modified", ExpressionType.BUS, Format.UTC, false),
                new Select("reviewed", "attribute[Reviewed]", ExpressionType.BUS, Format.ISODATE, true),
                new Select("originated", "originated", ExpressionType.BUS, Format.TIMESTAMP, false),
                new Select("hidden", "modified", ExpressionType.BUS, Format.TRANSIENT, false)));

        assertEquals(utc("yyyy-MM-dd'T'HH:mm:ss'Z'").format(kernel), dataobject.get("modified"));
        assertEquals(Arrays.asList(utc("yyyy-MM-dd").format(kernel), ""), dataobject.get("reviewed"));
        // TIMESTAMP gives the instant as milliseconds since the epoch, written as a decimal
        // string, while TRANSIENT leaves hidden as read.
        assertEquals(String.valueOf(kernel.getTime()), dataobject.get("originated"));
        assertEquals(KERNEL_DATE, dataobject.get("hidden"));
        // The child under children keeps its kernel text, since only top-level objects are
        // formatted.
        assertEquals(KERNEL_DATE, child.get("modified"));
    }

    @Test
    public void aSentDateIsReadBackAsAKernelDateAndABadOneIsRefused() throws Exception {
        Context context = new Context("");
        // A kernel date turned into the UTC text the services send reads back to the same kernel
        // text, and an ISO date round-trips the same way.
        String sent = FormatUtil.getFormattedUTCDate(context, FormatUtil.parseMxDate(context, KERNEL_DATE, null), null);
        assertEquals(KERNEL_DATE, FormatUtil.formatMxDate(context, FormatUtil.parseUTCDate(context, sent, null), null));
        assertEquals("2024-03-05", FormatUtil.getFormattedISODate(context, FormatUtil.parseISODate(context, "2024-03-05", null), null));
        try {
            // A day-first text with no time is not a UTC date, so it is refused, and the text is
            // quoted in the message.
            FormatUtil.parseUTCDate(context, "05/03/2024", null);
            fail();
        } catch (FoundationException e) {
            assertEquals("Invalid date: 05/03/2024", e.getMessage());
        }
    }
}
