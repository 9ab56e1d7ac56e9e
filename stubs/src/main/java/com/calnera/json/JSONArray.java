/* Stand-in for the PLM platform's JSON array (com.calnera.json): a list of values; toString gives its JSON text. */
package com.calnera.json;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import matrix.util.MatrixException;

public class JSONArray implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private final List<Object> values = new ArrayList<>();

    public JSONArray() {
    }

    public JSONArray(String text) throws MatrixException {
        Object value = JSONText.parse(text);
        if (!(value instanceof JSONArray)) {
            throw new MatrixException("A JSONArray text must start with '['");
        }
        values.addAll(((JSONArray) value).values);
    }

    @SuppressWarnings("rawtypes")
    public JSONArray(Collection collection) {
        if (collection != null) {
            for (Object value : collection) {
                values.add(JSONText.wrap(value));
            }
        }
    }

    public JSONArray put(Object value) {
        values.add(value == null ? JSONText.NULL : JSONText.wrap(value));
        return this;
    }

    public Object get(int index) throws MatrixException {
        if (index < 0 || index >= values.size()) {
            throw new MatrixException("JSONArray[" + index + "] not found.");
        }
        return values.get(index);
    }

    public String getString(int index) throws MatrixException {
        Object value = get(index);
        if (value instanceof String) {
            return (String) value;
        }
        throw new MatrixException("JSONArray[" + index + "] not a string.");
    }

    public JSONObject getJSONObject(int index) throws MatrixException {
        Object value = get(index);
        if (value instanceof JSONObject) {
            return (JSONObject) value;
        }
        throw new MatrixException("JSONArray[" + index + "] is not a JSONObject.");
    }

    public int length() {
        return values.size();
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder("[");
        for (int i = 0; i < values.size(); i++) {
            if (i > 0) {
                text.append(',');
            }
            JSONText.write(text, values.get(i));
        }
        return text.append(']').toString();
    }

    /** Puts the value at the index, the array grown with nulls up to it where it is shorter. */
    public JSONArray put(int index, Object value) throws MatrixException {
        if (index < 0) {
            throw new MatrixException("JSONArray[" + index + "] not found.");
        }
        while (values.size() <= index) {
            values.add(JSONText.NULL);
        }
        values.set(index, value == null ? JSONText.NULL : JSONText.wrap(value));
        return this;
    }
}
