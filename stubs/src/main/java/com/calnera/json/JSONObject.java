/*
 * Stand-in for the PLM platform's JSON object (com.calnera.json): an ordered map of names to values
 * (String, Number, Boolean, JSONObject, JSONArray or null); toString gives its JSON text. A missing name
 * or text that is no JSON object throws MatrixException.
 */
package com.calnera.json;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import matrix.util.MatrixException;

public class JSONObject implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    /** The JSON null value. */
    public static final Object NULL = JSONText.NULL;

    private final Map<String, Object> values = new LinkedHashMap<>();

    public JSONObject() {
    }

    public JSONObject(String text) throws MatrixException {
        Object value = JSONText.parse(text);
        if (!(value instanceof JSONObject)) {
            throw new MatrixException("A JSONObject text must begin with '{'");
        }
        values.putAll(((JSONObject) value).values);
    }

    @SuppressWarnings("rawtypes")
    public JSONObject(Map map) {
        if (map != null) {
            for (Object entry : map.entrySet()) {
                Map.Entry e = (Map.Entry) entry;
                values.put(String.valueOf(e.getKey()), JSONText.wrap(e.getValue()));
            }
        }
    }

    public JSONObject put(String key, Object value) throws MatrixException {
        if (key == null) {
            throw new MatrixException("Null key.");
        }
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, JSONText.wrap(value));
        }
        return this;
    }

    /** A parsed value, JSON null included. */
    void putConverted(String key, Object value) {
        values.put(key, value);
    }

    public Object get(String key) throws MatrixException {
        Object value = values.get(key);
        if (value == null) {
            throw new MatrixException("JSONObject[" + JSONText.quote(key) + "] not found.");
        }
        return value;
    }

    public String getString(String key) throws MatrixException {
        Object value = get(key);
        if (value instanceof String) {
            return (String) value;
        }
        throw new MatrixException("JSONObject[" + JSONText.quote(key) + "] not a string.");
    }

    public JSONObject getJSONObject(String key) throws MatrixException {
        Object value = get(key);
        if (value instanceof JSONObject) {
            return (JSONObject) value;
        }
        throw new MatrixException("JSONObject[" + JSONText.quote(key) + "] is not a JSONObject.");
    }

    public JSONArray getJSONArray(String key) throws MatrixException {
        Object value = get(key);
        if (value instanceof JSONArray) {
            return (JSONArray) value;
        }
        throw new MatrixException("JSONObject[" + JSONText.quote(key) + "] is not a JSONArray.");
    }

    public Object opt(String key) {
        return key == null ? null : values.get(key);
    }

    public String optString(String key) {
        Object value = opt(key);
        return value == null || value == NULL ? "" : value.toString();
    }

    public boolean has(String key) {
        return values.containsKey(key);
    }

    /** Whether the object holds the name (as has). */
    public boolean contains(String key) {
        return values.containsKey(key);
    }

    public Object remove(String key) {
        return values.remove(key);
    }

    public Iterator<String> keys() {
        return values.keySet().iterator();
    }

    public int length() {
        return values.size();
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder("{");
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            if (text.length() > 1) {
                text.append(',');
            }
            text.append(JSONText.quote(entry.getKey())).append(':');
            JSONText.write(text, entry.getValue());
        }
        return text.append('}').toString();
    }
}
