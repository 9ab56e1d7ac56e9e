/*
 * Stores XML pages through Store.get().setPage under fresh names and parses them with
 * ParseColumnPreferences in a creator context. It then checks CharacteristicMasterUtil.sortRanges
 * on two parallel lists.
 */
package com.lanvebex.enovia.characteristic.util.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Map;

import org.junit.Test;

import com.lanvebex.enovia.characteristic.util.CharacteristicMasterUtil;

import matrix.db.Context;
import matrix.db.Store;
import matrix.util.StringList;

/** The column preferences page the characteristics tree reads, and the range sorting of the category ranges service. */
public class ParseColumnPreferencesTest {

    @Test
    public void findsColumnByDataIndexLastDuplicateWinsAndUnknownIsNull() throws Exception {
        // The nanoTime suffix gives each run its own page name, so no page left by an earlier run
        // is read.
        String page = "hteColumnPrefs" + System.nanoTime();
        // The page holds tree twice, as the first and third definitions, to show which one a
        // lookup by data index returns.
        Store.get().setPage(page, "<Root>"
                + "<ColumnDefinition><dataIndex>tree</dataIndex><Type>first</Type><text>Tree</text></ColumnDefinition>"
                + "<ColumnDefinition><dataIndex>name</dataIndex><Type>string</Type><text>Name</text></ColumnDefinition>"
                + "<ColumnDefinition><dataIndex>tree</dataIndex><Type>second</Type><text>Tree 2</text></ColumnDefinition>"
                + "</Root>");
        // try-with-resources closes the context at the end of each test.
        try (Context context = new Context("", "creator", "creator")) {
            ParseColumnPreferences prefs = new ParseColumnPreferences(context, page);
            // Duplicates are kept in the parsed list: three definitions, not two.
            assertEquals(3, prefs.getRootObject().getColumn().size());
            // The lookup returns the later tree definition, whose type is second.
            assertEquals("second", prefs.findColumnDefinition("tree").getType());
            assertEquals("string", prefs.findColumnDefinition("name").getType());
            // An unknown data index gives null, not an exception.
            assertNull(prefs.findColumnDefinition("missing"));
        }
    }

    @Test
    public void emptyPageLeavesNoRoot() throws Exception {
        String page = "hteColumnPrefsEmpty" + System.nanoTime();
        Store.get().setPage(page, "");
        try (Context context = new Context("", "creator", "creator")) {
            // An empty page parses to no root object at all, rather than an empty one.
            assertNull(new ParseColumnPreferences(context, page).getRootObject());
        }
    }

    @Test
    public void sortRangesOrdersByTranslatedValueAndKeepsPairs() {
        // Entry i of actual pairs with entry i of translated, and the pairs are added out of
        // order.
        StringList actual = new StringList();
        StringList translated = new StringList();
        actual.add("catC"); translated.add("Zeta");
        actual.add("catA"); translated.add("Alpha");
        actual.add("catB"); translated.add("Mu");
        Map<?, ?> sorted = CharacteristicMasterUtil.sortRanges(actual, translated);
        // Sorted by translated text: Alpha, Mu, Zeta.
        assertEquals(java.util.Arrays.asList("Alpha", "Mu", "Zeta"), sorted.get("SortedTranslatedRanges"));
        // The actual names follow their translations: catA went with Alpha, catB with Mu and catC
        // with Zeta.
        assertEquals(java.util.Arrays.asList("catA", "catB", "catC"), sorted.get("SortedActualRanges"));
    }
}
