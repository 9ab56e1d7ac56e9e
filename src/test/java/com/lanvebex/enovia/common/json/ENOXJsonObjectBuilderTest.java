package com.lanvebex.enovia.common.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.StringReader;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.json.Json;
import javax.json.JsonObject;

import org.junit.Test;

/** The hand-written JSON of the corpus REST responses: what the builders write parses back to what went in. */
public class ENOXJsonObjectBuilderTest {

    private static JsonObject parse(String text) {
        return Json.createReader(new StringReader(text)).readObject();
    }

    @Test
    public void valuesAreEscapedAndNestedValuesStayJson() {
        Map<Object, Object> inner = new LinkedHashMap<>();
        inner.put("n", 3);
        inner.put(7, "dropped: not a String key");
        Map<String, Object> element = new LinkedHashMap<>();
        element.put("n", 3);
        List<Object> list = Arrays.asList("a\"b", 2L, true, element);

        ENOXJsonObjectBuilder builder = new ENOXJsonObjectBuilder();
        builder.add("text", "quote \" back \\ tab\t nl\n ctl\u0001");
        builder.add("list", (Object) list);
        builder.add("map", (Object) inner);
        builder.add("dec", new BigDecimal("1.50"));
        builder.add("one", (Object) Arrays.asList("only"));
        builder.add("none", (Object) Arrays.asList());
        builder.add("json", (Object) Json.createObjectBuilder().add("k", "v").build());

        JsonObject read = parse(builder.getJSONObjectString());
        assertEquals("quote \" back \\ tab\t nl\n ctl\u0001", read.getString("text"));
        assertEquals("a\"b", read.getJsonArray("list").getString(0));
        assertEquals(2, read.getJsonArray("list").getInt(1));
        assertEquals(true, read.getJsonArray("list").getBoolean(2));
        assertEquals(3, read.getJsonArray("list").getJsonObject(3).getInt("n"));
        assertEquals("non-String keys are dropped", 1, read.getJsonObject("map").size());
        assertEquals("a list of one is its element", "only", read.getString("one"));
        assertFalse("an empty list is left out", read.containsKey("none"));
        assertEquals(new BigDecimal("1.50"), read.getJsonNumber("dec").bigDecimalValue());
        assertEquals("v", read.getJsonObject("json").getString("k"));
    }

    @Test
    public void anEmptiedBuilderStartsAgainWithoutComma() {
        ENOXJsonObjectBuilder builder = new ENOXJsonObjectBuilder();
        assertEquals("{}", builder.getJSONObjectString());
        builder.add("a", 1);
        builder.setEmpty();
        builder.add("b", 2);
        assertEquals(2, parse(builder.getJSONObjectString()).getInt("b"));
        assertFalse(parse(builder.getJSONObjectString()).containsKey("a"));
    }

    @Test
    public void jakartaJsonValuesStayJson() {
        jakarta.json.JsonObject field = jakarta.json.Json.createObjectBuilder().add("property", "physicalid").add("key", "id").build();
        ENOXJsonObjectBuilder builder = new ENOXJsonObjectBuilder();
        builder.add("field", (Object) field);
        builder.add("text", (Object) jakarta.json.Json.createValue("a\"b"));
        ENOXJsonArrayBuilder array = new ENOXJsonArrayBuilder();
        array.add((Object) field);

        JsonObject read = parse(builder.getJSONObjectString());
        assertEquals("physicalid", read.getJsonObject("field").getString("property"));
        assertEquals("a\"b", read.getString("text"));
        assertEquals("id", Json.createReader(new StringReader(array.getJSONArrayString())).readArray().getJsonObject(0).getString("key"));
    }
}
