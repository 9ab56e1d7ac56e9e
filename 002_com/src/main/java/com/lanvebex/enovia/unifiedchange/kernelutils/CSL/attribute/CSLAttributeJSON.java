/*
 * Holds a set of named attribute values and converts it to and from one JSON array text of
 * {"name","type","value"} objects, stored with database type "binary". parseEntry reads each
 * object and passes its value text and type to CSLAttributeValueFactory, which can build another
 * CSLAttributeJSON when a binary value is itself such an array. getDatabaseValue writes the same
 * shape back. Values sit in a HashMap keyed by name, so a repeated name keeps its last value and
 * the output order is not fixed.
 */
package com.lanvebex.enovia.unifiedchange.kernelutils.CSL.attribute;

import com.lanvebex.enovia.unifiedchange.jsonbuilders.FromJsonUtils;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class CSLAttributeJSON implements CSLAttributeValue {
    protected static final XLogger _log = XLoggerFactory.getXLogger("KernelUtils");
    private Map<String, CSLAttributeValue> _value;

    public CSLAttributeJSON() {
        _value = new HashMap<>();
    }

    /**
     * Deep copy: each value is replaced by its own copy() and null entries stay null, so the copy
     * holds its own value objects rather than sharing this map's.
     */
    private CSLAttributeJSON(CSLAttributeJSON other) {
        _value = new HashMap<>();
        for (Map.Entry<String, CSLAttributeValue> entry : other._value.entrySet()) {
            _value.put(entry.getKey(), entry.getValue() == null ? null : entry.getValue().copy());
        }
    }

    /**
     * Returns null instead of throwing when the text is not an array of objects with string name,
     * type and value; the factory reads that null as the signal to keep binary text as a plain
     * string.
     */
    public static CSLAttributeJSON parseEntry(String jsonAttribute) {
        _log.trace("CSLAttributeJSON parseEntry starts for jsonAttribute : {}", jsonAttribute);
        try {
            CSLAttributeJSON attributes = new CSLAttributeJSON();
            JsonArray array = FromJsonUtils.getJsonArrayFromInputString(jsonAttribute);
            for (JsonObject json : array.getValuesAs(JsonObject.class)) {
                String name = json.getString("name");
                String type = json.getString("type");
                // A boolean or unrecognised type yields null here, and the name is still stored,
                // mapped to null.
                CSLAttributeValue value = CSLAttributeValueFactory.buildCSLAttributeValue(json.getString("value"), type);
                attributes.setAttribute(name, value);
            }
            return attributes;
        } catch (Exception e) {
            _log.trace("CSLAttributeJSON in exception, not considered as Json");
            return null;
        }
    }

    @Override
    public CSLAttributeJSON copy() {
        return new CSLAttributeJSON(this);
    }

    @Override
    public String getDatabaseValue() {
        StringBuilder sb = new StringBuilder("[");
        boolean isFirst = true;
        for (Map.Entry<String, CSLAttributeValue> entry : _value.entrySet()) {
            String name = entry.getKey();
            CSLAttributeValue value = entry.getValue();
            // Null values, such as boolean entries from parseEntry, are left out of the output.
            if (value == null)
                continue;
            if (!isFirst)
                sb.append(",");
            sb.append("{");
            // Only backslashes and double quotes are escaped, so a nested array value is written
            // as one quoted string; parseEntry later reads it back unescaped and the factory
            // parses it again.
            sb.append("\"name\":\"").append(escape(name)).append("\",");
            sb.append("\"type\":\"").append(escape(value.getDatabaseType())).append("\",");
            sb.append("\"value\":\"").append(escape(value.getDatabaseValue())).append("\"");
            sb.append("}");
            isFirst = false;
        }
        sb.append("]");
        return sb.toString();
    }

    @Override
    public String getDatabaseType() {
        return "binary";
    }

    public CSLAttributeValue getAttribute(String name) {
        return _value.get(name);
    }

    public <T extends CSLAttributeValue> T getAttributeAs(Class<T> clazz, String name) {
        CSLAttributeValue attribute = _value.get(name);
        // The class must match exactly, so a subclass or a different value type gives null, as
        // does an absent name.
        if (attribute != null && attribute.getClass() == clazz) {
            return clazz.cast(attribute);
        }
        return null;
    }

    public void setAttribute(String name, CSLAttributeValue value) {
        _value.put(name, value);
    }

    @Override
    public String toString() {
        return "CSLAttributeJSON [_value=" + _value + "]";
    }

    private static String escape(String s) {
        return s.replace("\\", "\\\\").replace("\"", "\\\"");
    }

}
