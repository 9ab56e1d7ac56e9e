/*
 * Pins two ENXSBUtil rules. A string counts as no value when it is null, blank, or the word null
 * in any letter case. processStringListMap turns StringList values into plain lists and keeps both
 * key order and element order, because display choices and actual choices are matched by position.
 */
package com.lanvebex.enovia.bps.structure_browser.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import matrix.util.StringList;

/**
 * The value rules the toolbar and right-click menu services (/resources/v1/ui/toolbar, /resources/v1/ui/rmbMenu)
 * choose their table, settings and range choices with.
 */
public class ENXSBUtilTest {

    @Test
    public void theWordNullAndBlanksCountAsNoValue() {
        assertTrue(ENXSBUtil.isNullOrEmpty(null));
        assertTrue(ENXSBUtil.isNullOrEmpty(""));
        assertTrue(ENXSBUtil.isNullOrEmpty("   "));
        assertTrue(ENXSBUtil.isNullOrEmpty("null"));
        assertTrue(ENXSBUtil.isNullOrEmpty("NULL"));
        // Only the whole word counts: "nullable" contains null but is a value, and " x " is a
        // value despite its padding.
        assertFalse(ENXSBUtil.isNullOrEmpty("nullable"));
        assertFalse(ENXSBUtil.isNullOrEmpty(" x "));
        assertTrue(ENXSBUtil.isNotNullAndNotEmpty("ENCTable"));
        // Mixed-case "Null" is also no value, so for these inputs isNotNullAndNotEmpty gives the
        // opposite of isNullOrEmpty.
        assertFalse(ENXSBUtil.isNotNullAndNotEmpty("Null"));
    }

    @Test
    public void rangeChoicesKeepTheirOrderSoDisplayAndActualValuesPairByIndex() {
        Map<String, Object> choices = new LinkedHashMap<>();
        // The display values are out of alphabetical order, so a conversion that sorted them would
        // fail the equality checks below.
        choices.put("field_display_choices", new StringList(Arrays.asList("Zeta", "Alpha")));
        choices.put("field_choices", new StringList(Arrays.asList("z", "a")));

        Map<String, List<String>> converted = ENXSBUtil.processStringListMap(choices);

        assertEquals(2, converted.size());
        assertEquals(Arrays.asList("Zeta", "Alpha"), converted.get("field_display_choices"));
        assertEquals(Arrays.asList("z", "a"), converted.get("field_choices"));
    }
}
