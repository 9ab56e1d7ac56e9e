/*
 * Builds Dataobjects holding a kernel date, an owner name and a two-valued date list, then runs
 * FormatUtil with three Selects (UTC, FULLNAME, and a multi-valued UTC). The results are compared
 * with dates converted locally. A last test sends a UTC value through
 * ServiceDataFunctions.fillUpdates and expects the kernel date back in the attribute map.
 */
package com.lanvebex.enovia.e6wv2.foundation.util;

import static org.junit.Assert.assertEquals;

import com.lanvebex.enovia.e6wv2.foundation.ServiceDataFunctions;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollections;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ExpressionType;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Field;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Format;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Selectable;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.UpdateActions;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMapAdapter;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.Select;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import matrix.db.Context;
import matrix.db.Store;

import org.junit.Test;

/**
 * The output formats of the selects applied to the values read (kernel dates to UTC, user names to full names,
 * multi-valued elements value by value), and dates sent in UTC written back as kernel dates.
 */
public class FormatUtilTest {

    /**
     * A 12-hour kernel date with AM/PM, here 14:30 on 5 March.
     */
    private static final String KERNEL_DATE = "03/05/2024 02:30:00 PM";

    /** The kernel date (server time zone) as the UTC date-time the services send. */
    private static String utc(String kernelDate) throws Exception {
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        // The parser has no zone set, so it reads the date in the JVM default zone before
        // formatting in UTC. With a UTC default, KERNEL_DATE gives 2024-03-05T14:30:00Z, so the
        // expected value follows the server's zone just as the code under test does.
        return utc.format(new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US).parse(kernelDate));
    }

    private static Dataobject dated(String owner) {
        Dataobject dataobject = new Dataobject();
        DataelementMapAdapter.setDataelementValue(dataobject, "modified", KERNEL_DATE);
        DataelementMapAdapter.setDataelementValue(dataobject, "owner", owner);
        // The list pairs a date with an empty string, so the check can see that an empty value is
        // left empty. It is held in a resizable ArrayList rather than the fixed-size Arrays.asList
        // view.
        DataelementMapAdapter.setDataelementValues(dataobject, "reviewed", new ArrayList<>(Arrays.asList(KERNEL_DATE, "")));
        return dataobject;
    }

    /**
     * Only the reviewed select passes true as its last argument, matching the one element that
     * holds a list.
     */
    private static List<Selectable> selects() {
        return Arrays.asList(new Select("modified", "modified", ExpressionType.BUS, Format.UTC, false),
                new Select("owner", "owner", ExpressionType.BUS, Format.FULLNAME, false),
                new Select("reviewed", "attribute[Reviewed]", ExpressionType.BUS, Format.UTC, true));
    }

    @Test
    public void valuesAndTheirChildrenAreShownInTheFormatsOfTheSelects() throws Exception {
        // This Person's name matches the parent's owner; FULLNAME joins First and Last Name with a
        // space.
        Store.Obj person = Store.get().create("Person", "h012-format-user", "-", "Person", "", "");
        person.attributes.put("First Name", "Ada");
        person.attributes.put("Last Name", "Lovelace");
        Dataobject parent = dated("h012-format-user");
        // The child's owner has no Person object, so its name has nothing to resolve to.
        Dataobject child = dated("nobody-h012");
        // Hanging the child under the parent makes processFormats reach nested objects.
        parent.getChildren().add(child);
        Datacollection collection = new Datacollection();
        collection.getDataobjects().add(parent);

        FormatUtil.processFormats(new Context(""), collection, selects());

        assertEquals(utc(KERNEL_DATE), DataelementMapAdapter.getDataelementValue(parent, "modified"));
        assertEquals("Ada Lovelace", DataelementMapAdapter.getDataelementValue(parent, "owner"));
        // The empty second value stays empty while the first is converted.
        assertEquals(Arrays.asList(utc(KERNEL_DATE), ""), DataelementMapAdapter.getDataelementValues(parent, "reviewed"));
        // The child's date is converted too, showing that processFormats recurses into children.
        assertEquals(utc(KERNEL_DATE), DataelementMapAdapter.getDataelementValue(child, "modified"));
        // a user without a Person object keeps his name
        assertEquals("nobody-h012", DataelementMapAdapter.getDataelementValue(child, "owner"));
    }

    @Test
    public void excludingChildrenFormatsTheObjectsAlone() throws Exception {
        Dataobject parent = dated("nobody-h012");
        Dataobject child = dated("nobody-h012");
        parent.getChildren().add(child);
        Datacollection collection = new Datacollection();
        collection.getDataobjects().add(parent);
        // processFormatsExcludeChildren takes the plural Datacollections wrapper rather than a
        // single collection.
        Datacollections collections = new Datacollections();
        collections.getDatacollections().add(collection);

        FormatUtil.processFormatsExcludeChildren(new Context(""), collections, selects());

        assertEquals(utc(KERNEL_DATE), DataelementMapAdapter.getDataelementValue(parent, "modified"));
        // The child keeps its kernel date unchanged, so only top-level objects were formatted.
        assertEquals(KERNEL_DATE, DataelementMapAdapter.getDataelementValue(child, "modified"));
    }

    @Test
    public void aDateSentInUtcIsWrittenAsAKernelDate() throws Exception {
        Field field = new Field();
        field.setName("dueDate");
        Selectable selectable = new Select("dueDate", "attribute[Due Date]", ExpressionType.BUS, Format.UTC, false);
        // fillUpdates writes the value under this attribute name, not under the field name
        // dueDate.
        selectable.setAttribute("Due Date");
        field.setSelectable(selectable);
        Dataobject update = new Dataobject();
        update.setUpdateAction(UpdateActions.MODIFY);
        // The value is sent in UTC, built with the same helper that the read checks use.
        DataelementMapAdapter.setDataelementValue(update, "dueDate", utc(KERNEL_DATE));
        Map<String, String> attributes = new HashMap<>();

        ServiceDataFunctions.fillUpdates(new Context(""), update, Collections.singletonList(field), attributes);

        // The round trip lands exactly on KERNEL_DATE because both directions use the JVM default
        // zone.
        assertEquals(KERNEL_DATE, attributes.get("Due Date"));
    }
}
