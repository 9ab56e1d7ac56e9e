/*
 * Tests how ENOXAttributeDictionary's static methods turn a request's JSON into a Hashtable of
 * stored attribute names, with PartDictionary as the dictionary class. Each public static String
 * field of that class pairs a JSON key, its field name, with a stored name. Its values field gives
 * the allowed translations per key. The mode argument sets the form of the keys: IRPC stores bare
 * names, and ERSelect wraps them as attribute[...]. The two leading null arguments are passed as
 * they stand.
 */
package com.lanvebex.enovia.xapps.xapps.dictionaries;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Collections;
import java.util.Hashtable;
import java.util.Map;

import javax.json.Json;
import javax.json.JsonObject;

import org.junit.Test;

import com.lanvebex.enovia.xapps.exception.ENOXException;

/** Mapping of a REST request's attributes to stored attribute names through a dictionary class. */
public class ENOXAttributeDictionaryTest {

    /**
     * Field names are the JSON keys and field values the stored names: title maps to name, color
     * to PLMEntity.V_Color.
     */
    public static class PartDictionary extends ENOXAttributeDictionary {
        public static final String title = "name";
        public static final String description = "description";
        public static final String color = "PLMEntity.V_Color";
        public static final String weight = "V_Weight";
        /**
         * Only color has restricted values: R is stored as Red, and any other value is refused.
         */
        public static final Map<String, Map<String, String>> values =
                Collections.singletonMap("color", Collections.singletonMap("R", "Red"));
    }

    private static JsonObject json(String text) {
        return Json.createReader(new java.io.StringReader(text)).readObject();
    }

    @Test
    public void irpcModeDropsPrefixSkipsBasicAndStampAndMapsValues() throws Exception {
        // In IRPC mode, R becomes Red under V_Color, with the PLMEntity. prefix dropped. Weight 3
        // becomes the double 3.0, and cestamp is skipped. Nested ext entries become keys like
        // XP__Ext.shade, and the basic title and description are left out, which leaves exactly
        // three entries.
        Hashtable<Object, Object> t = ENOXAttributeDictionary.getAttributeHashTable(null, null,
                json("{\"title\":\"P1\",\"color\":\"R\",\"weight\":3,\"cestamp\":\"x\",\"ext\":{\"shade\":\"dark\",\"description\":\"d\"}}"),
                PartDictionary.class, "IRPC");
        assertEquals("Red", t.get("V_Color"));
        assertEquals(3.0, t.get("V_Weight"));
        assertEquals("dark", t.get("XP__Ext.shade"));
        assertFalse(t.containsKey("name"));
        assertFalse(t.containsKey("description"));
        assertEquals(3, t.size());
    }

    @Test
    public void nullValueClearsTheAttribute() throws Exception {
        // A JSON null, whether top-level or nested in ext, is stored as the empty string, which
        // clears the attribute.
        Hashtable<Object, Object> t = ENOXAttributeDictionary.getAttributeHashTable(null, null,
                json("{\"weight\":null,\"ext\":{\"shade\":null}}"), PartDictionary.class, "IRPC");
        assertEquals("", t.get("V_Weight"));
        assertEquals("", t.get("XP__Ext.shade"));
    }

    @Test
    public void erSelectModeWrapsName() throws Exception {
        Hashtable<Object, Object> t = ENOXAttributeDictionary.getAttributeHashTable(null, null,
                json("{\"color\":\"R\"}"), PartDictionary.class, "ERSelect");
        // ERSelect keeps the full stored name, prefix included, and wraps it as attribute[...].
        assertEquals("Red", t.get("attribute[PLMEntity.V_Color]"));
    }

    @Test
    public void valueOutsideAllowedOnesIs400() throws Exception {
        try {
            // fail() is reached only if no exception was thrown.
            ENOXAttributeDictionary.getAttributeHashTable(null, null, json("{\"color\":\"G\"}"), PartDictionary.class, "IRPC");
            fail();
        } catch (ENOXException e) {
            assertEquals(400, e.getErrorStatusCode());
            // The external message lists the allowed values, here only Red.
            assertTrue(e.getExternalMessage(), e.getExternalMessage().contains("can be only Red"));
        }
    }

    @Test
    public void unknownTopLevelKeyIs400() throws Exception {
        try {
            // A top-level key with no field in the dictionary class is refused with 400 and names
            // the key.
            ENOXAttributeDictionary.getAttributeHashTable(null, null, json("{\"nosuch\":\"v\"}"), PartDictionary.class, "IRPC");
            fail();
        } catch (ENOXException e) {
            assertEquals(400, e.getErrorStatusCode());
            assertEquals("Attribute nosuch does not exists.", e.getExternalMessage());
        }
    }

    @Test
    public void basicTableKeepsOnlyBasicNamesIncludingNested() throws Exception {
        // getBasicHashTable keeps only the basic attributes. title becomes name, and description
        // is found even inside ext. weight, cestamp and the unknown key are dropped, so two
        // entries remain.
        Hashtable<Object, Object> t = ENOXAttributeDictionary.getBasicHashTable(
                json("{\"title\":\"P1\",\"weight\":2,\"cestamp\":\"x\",\"ext\":{\"description\":\"d\",\"unknown\":\"u\"}}"),
                PartDictionary.class);
        assertEquals("P1", t.get("name"));
        assertEquals("d", t.get("description"));
        assertEquals(2, t.size());
    }
}
