/*
 * Feeds four BOM rows to ConsolidationEngine under a French locale and checks that rows sharing an
 * id and a find number fold into one row per part. A quantity that is missing adds nothing to the
 * merge, so each merged row keeps the quantity of its one row that had a value.
 */
package com.lanvebex.enovia.bom.modeler.impl;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.junit.Test;

import com.calnera.apps.domain.util.MapList;

import matrix.db.Context;

/** The rollup of a BOM: rows of the same part under one parent merge into one, their quantities summed. */
public class ConsolidationEngineTest {

    /**
     * Builds a level-1 row; a null quantity leaves the key out entirely, so the engine meets an
     * absent quantity rather than an empty string.
     */
    private static Map<String, String> row(String id, String findNumber, String quantity) {
        Map<String, String> row = new HashMap<>();
        row.put("id", id);
        row.put("level", "1");
        row.put("find", findNumber);
        if (quantity != null) {
            row.put("quantity", quantity);
        }
        return row;
    }

    @Test
    public void rowsMergeWithACommaDecimalOrAMissingQuantity() throws Exception {
        Context context = new Context("", "creator", "creator");
        // The French locale makes the find numbers "1,5" and "2,5" read as decimals when they are
        // compared as floats.
        context.setLocale(Locale.FRANCE);
        ConsolidationEngine engine = new ConsolidationEngine();
        engine.compareAsFloat("find");
        engine.updateAsFloat("quantity");
        MapList rows = new MapList();
        rows.add(row("wheel", "1,5", "2"));
        rows.add(row("wheel", "1,5", null));
        rows.add(row("rim", "2,5", null));
        rows.add(row("rim", "2,5", "3"));

        MapList merged = engine.getConsolidatedData(context, rows);

        assertEquals(2, merged.size());
        // Row 0 merges "2" with a missing quantity and row 1 merges a missing quantity with "3",
        // so each result is the present value alone, still written as a whole number.
        assertEquals("2", ((Map<?, ?>) merged.get(0)).get("quantity"));
        assertEquals("3", ((Map<?, ?>) merged.get(1)).get("quantity"));
    }
}
