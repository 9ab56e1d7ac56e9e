/*
 * Checks three reshaping helpers of dsspecUtil, each on its own input with no shared state.
 * restructureResponse renames an instance's fields and gathers its quantity fields into one nested
 * map. getRestructuredPayload flattens customer attribute groups into dotted keys with text
 * values. cloneJsonWithoutAttributesKeys copies a JSON object but strips the listed keys from its
 * nested attributes object only.
 */
package com.lanvebex.enovia.xapps.dsspec.V1.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import jakarta.json.Json;
import jakarta.json.JsonObject;

import org.junit.Test;

/** Response and payload reshaping of the dsspec continuous quantity procedures. */
public class dsspecUtilTest {

    @Test
    public void instanceIsReshapedWithQuantityGrouped() {
        Map<String, Object> in = new HashMap<>();
        in.put("instanceId", "I1");
        // Typed fields arrive as maps, and the output keeps only their dbName value, so "ContQty"
        // becomes the type.
        in.put("instanceType", Collections.singletonMap("dbName", "ContQty"));
        in.put("instanceTitle", "Paint");
        in.put("quantity", 2.5);
        in.put("asRequired", false);
        in.put("quantityUOM", Collections.singletonMap("dbName", "kg"));
        in.put("quantityType", Collections.singletonMap("dbName", "MASS"));
        in.put("cestamp", "s1");
        // A key outside the mapped set; it is checked below to be absent from the output.
        in.put("ignored", "x");

        Map<String, Object> out = dsspecUtil.restructureResponse(in);
        assertEquals("I1", out.get("id"));
        assertEquals("ContQty", out.get("type"));
        assertEquals("Paint", out.get("name"));
        assertEquals("s1", out.get("cestamp"));
        assertFalse(out.containsKey("ignored"));
        // The grouped quantity comes back as a plain Object, hence the unchecked cast; quantityUOM
        // becomes unit and quantityType becomes magnitude.
        @SuppressWarnings("unchecked")
        Map<String, Object> q = (Map<String, Object>) out.get("quantity");
        assertEquals(2.5, q.get("value"));
        assertEquals(false, q.get("asRequired"));
        assertEquals("kg", q.get("unit"));
        assertEquals("MASS", q.get("magnitude"));

        // An empty map in gives an empty map out, with no quantity entry created.
        assertTrue(dsspecUtil.restructureResponse(new HashMap<>()).isEmpty());
    }

    @Test
    public void aCustomerAttributeTextKeepsItsQuotes() throws Exception {
        JsonObject in = Json.createObjectBuilder()
                .add("dsmvspec:customerAttributes", Json.createObjectBuilder()
                        .add("T", Json.createObjectBuilder().add("size", "12\" pipe").add("count", 5)))
                .build();
        Map<String, Object> out = dsspecUtil.getRestructuredPayload(in, "R1", null);
        // The value is the string itself, not its JSON rendering, which would add outer quotes and
        // escape the inner one; the key joins group and attribute with a dot.
        assertEquals("12\" pipe", out.get("T.size"));
        // A JSON number is turned into text, 5 into "5".
        assertEquals("5", out.get("T.count"));
    }

    @Test
    public void onlyListedKeysInsideAttributesAreDropped() {
        JsonObject in = Json.createObjectBuilder()
                .add("id", "X")
                .add("attributes", Json.createObjectBuilder().add("keep", 1).add("drop", 2))
                .add("drop", 3)
                .build();
        JsonObject out = dsspecUtil.cloneJsonWithoutAttributesKeys(in, Collections.singleton("drop"));
        assertEquals("X", out.getString("id"));
        // The top-level "drop" survives, because only the attributes copy is filtered.
        assertEquals(3, out.getInt("drop"));
        assertEquals(1, out.getJsonObject("attributes").getInt("keep"));
        assertFalse(out.getJsonObject("attributes").containsKey("drop"));
        // A null object yields null rather than an exception.
        assertNull(dsspecUtil.cloneJsonWithoutAttributesKeys(null, Collections.singleton("drop")));
    }
}
