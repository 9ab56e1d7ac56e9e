package com.lanvebex.enovia.unifiedchange.jsonbuilders;

import java.util.Collection;
import java.util.Map;
import java.util.stream.Collectors;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * {@code ChangeJsonObjectBuilder} is used to create Json objects whatever the REST command
 * Is it to "remove" comma issues.
 */
public class ChangeJsonObjectBuilder implements ChangeJsonValue {
    /**
     * Logger for this class.
     */
    protected static final XLogger _log = XLoggerFactory.getXLogger("ChangeCommon");

    /**
     * Holds the Json text of the object being built, without its closing "}" which is added by {@link #toString()}.
     */
    private StringBuilder _internalStringBuilder = new StringBuilder();
    /**
     * Set by the first field added; decides whether the next field starts with "{" or with ",",
     * and whether toString yields "{}".
     */
    public boolean isStarted = false;

    /**
     * A utility function to escape Json {@link String}
     *
     * @param message the input to escape
     * @return escaped {@link String}
     */
    private String escapehtlm(String message) {
        // Backslash must be handled before the other replacements, otherwise the backslashes they
        // insert are escaped a second time.
        String result = message
                .replace("\\", "\\\\")
                .replace("\"", "\\\"")
                .replace("\n", "\\n")
                .replace("\t", "\\t")
                .replace("/", "\\/")
                .replace("\b", "\\b")
                .replace("\f", "\\f")
                .replace("\r", "\\r");

        return result;
    }

    /**
     * Add a {@link String} as a {@link String} to the current object and escape it i.e. <br>
     * key, value --> "key":"value" <br><br>
     * A null value is not added.
     *
     * @param key        the keyword to use
     * @param fieldValue the value to append
     */
    public void add(String key, String fieldValue) {
        // A null value adds nothing, the key included, while an empty string still gives "key":"".
        if (fieldValue == null) return;
        if (!isStarted) {
            // Keys are never escaped, so a key holding a quote or backslash produces invalid Json.
            this._internalStringBuilder
                    .append("{")
                    .append("\"").append(key).append("\"")
                    .append(":")
                    .append("\"")
                    .append(this.escapehtlm(fieldValue))
                    .append("\"");
            this.isStarted = true;
        } else {
            this._internalStringBuilder
                    .append(",")
                    .append("\"").append(key).append("\"")
                    .append(":")
                    .append("\"")
                    .append(this.escapehtlm(fieldValue))
                    .append("\"");

        }
    }

    /**
     * Add an int value to the current object as a Json number i.e. <br>
     * key, 1 --> "key":1 <br><br>
     *
     * @param key   the keyword to use
     * @param value the value to append
     */
    public void add(String key, int value) {
        // Numbers are written bare, with no quotes, so key,5 gives "key":5.
        if (!isStarted) {
            this._internalStringBuilder
                    .append("{")
                    .append("\"").append(key).append("\"")
                    .append(":")
                    .append(Integer.toString(value));
            this.isStarted = true;
        } else {
            this._internalStringBuilder
                    .append(",")
                    .append("\"").append(key).append("\"")
                    .append(":")
                    .append(Integer.toString(value));
        }

    }

    /**
     * Add a {@link ChangeJsonValue} (with a key) to the current object as an object or an array as is i.e. <br>
     * key, {object} --> "key":{object} <br>
     *
     * @param containtKey the keyword to use
     * @param jsonObject  the value to append
     * @see ChangeJsonObjectBuilder#add(Map)
     */
    public void add(String containtKey, ChangeJsonValue jsonObject) {

        // Unlike addIfNotEmpty, an empty value is written as "key":{} or "key":[]; a null value
        // throws a NullPointerException here.
        if (!isStarted) {
            this._internalStringBuilder
                    .append("{")
                    .append("\"").append(containtKey).append("\"")
                    .append(":")
                    .append(jsonObject.getValue());
            this.isStarted = true;
        } else {
            this._internalStringBuilder
                    .append(",")
                    .append("\"").append(containtKey).append("\"")
                    .append(":")
                    .append(jsonObject.getValue());
        }
    }

    /**
     * Add all {@link String} values from a {@link Map}, each map key is used as the Json key <br>
     * @param jsonListFieldValue the value to append
     */
    public void addMapString(Map<String, String> jsonListFieldValue) {
        // A null map throws a NullPointerException; entries whose value is null are skipped by
        // add(String, String).
        for (Map.Entry<String, String> entry : jsonListFieldValue.entrySet()) {
            this.add(entry.getKey(), entry.getValue());
        }
    }

    /**
     * Add all {@link ChangeJsonValue} from a {@link Map}, each map key is used as the Json key <br>
     * @param jsonListFieldValue the value to append
     */
    public void add(Map<String, ChangeJsonValue> jsonListFieldValue){
        // Every entry is written even when its value is empty, and a null value throws a
        // NullPointerException.
        for (Map.Entry<String, ChangeJsonValue> entry : jsonListFieldValue.entrySet()) {
            this.add(entry.getKey(), entry.getValue());
        }
    }

    /**
     * Add a {@link String} as a {@link String} to the current object, but *DO NOT escape it i.e. <br>
     * key, value --> "key":"value" <br><br>
     *
     * @param key        the key to use
     * @param fieldValue the value to append
     * @see ChangeJsonObjectBuilder#add(String, String)
     */
    public void addNoEscape(String key, String fieldValue) {
        // The value goes inside quotes as it is, so it must already be escaped or contain no
        // quote, backslash or control character.
        if (fieldValue == null) return;
        if (!isStarted) {
            this._internalStringBuilder
                    .append("{")
                    .append("\"").append(key).append("\"")
                    .append(":")
                    .append("\"")
                    .append(fieldValue)
                    .append("\"");
            this.isStarted = true;
        } else {
            this._internalStringBuilder
                    .append(",")
                    .append("\"").append(key).append("\"")
                    .append(":")
                    .append("\"")
                    .append(fieldValue)
                    .append("\"");

        }
    }

    /**
     * Add a {@link ChangeJsonValue} to the current object (with a key) as an object or an array as is base on the value i.e. <br>
     * key, {object} or key, [array, array] --> "key":{object} <br>
     * key, {} --> not added <br>
     * key, [] --> not added <br><br>
     *
     * @param containtKey the keyword to use
     * @param jsonObject  the value to append
     */
    public void addIfNotEmpty(String containtKey, ChangeJsonValue jsonObject) {

        if (jsonObject == null || jsonObject.isEmpty())
            return;
        else
            this.add(containtKey, jsonObject);

    }

    /**
     * Add a {@link Collection} of {@link String} as a Json array to the current object, escaping each value i.e. <br>
     * key, values --> "key":["elt_1", "elt_2"] <br><br>
     *
     * @param jsonKey       the keyword to use
     * @param jsonFieldList the value to append
     */
    public void add(String jsonKey, Collection<String> jsonFieldList) {
        // An empty list adds no key at all, so there is never a "key":[] entry.
        if (jsonFieldList == null || jsonFieldList.isEmpty())
            return;

        ChangeJsonArrayBuilder builder = new ChangeJsonArrayBuilder();
        builder.addAllString(jsonFieldList);

        this.add(jsonKey, builder);
    }


    /**
     * Add a {@link Collection} of {@link ChangeJsonObjectBuilder} to the object to the done using an array
     *
     * @param jsonKey       used for the key
     * @param jsonFieldList the collection of object to add
     */
    @Deprecated
    public void addJsonObject(String jsonKey, Collection<ChangeJsonObjectBuilder> jsonFieldList) {
        if (jsonFieldList == null || jsonFieldList.isEmpty())
            return;

        ChangeJsonArrayBuilder builder = new ChangeJsonArrayBuilder();
        builder.addAllJson(jsonFieldList);

        this.add(jsonKey, builder);
    }

    /**
     * Add a {@link Map} to the object<br>
     * <b>{@link Deprecated}:</b> you <b>SHOULD</b> add a {@link ChangeJsonObjectBuilder} to the object instead!
     *
     * @param containtKey         the keyword to use
     * @param jsonKeyValueMapList the collection of object to add
     */
    @Deprecated
    public void add(String containtKey, Map<String, String> jsonKeyValueMapList) {
        // Each entry is written as "k":"v" with the value escaped, so {a=1,b=2} gives
        // "key":{"a":"1","b":"2"}.
        if (jsonKeyValueMapList == null || jsonKeyValueMapList.isEmpty())
            return;
        if (!isStarted) {
            this._internalStringBuilder
                    .append("{")
                    .append("\"").append(containtKey).append("\"")
                    .append(":{")
                    .append("\"")
                    .append(String.join(",\"", jsonKeyValueMapList.entrySet().stream().map(pair -> pair.getKey() + "\":\"" + this.escapehtlm(String.valueOf(pair.getValue())) + "\"").collect(Collectors.toList())))
                    .append("}");
            this.isStarted = true;
        } else {
            this._internalStringBuilder
                    .append(",")
                    .append("\"").append(containtKey).append("\"")
                    .append(":{")
                    .append("\"")
                    .append(String.join(",\"", jsonKeyValueMapList.entrySet().stream().map(pair -> pair.getKey() + "\":\"" + this.escapehtlm(String.valueOf(pair.getValue())) + "\"").collect(Collectors.toList())))
                    .append("}");
        }
    }

    /**
     * if a {@link String} represent a Json Object/Json Array (Json representation i.e. {"a":"c", "a":"b"} ) we need to add it on an object without escape the field <br>
     * (for example when we already do the escape)
     *
     * @param key        the keyword to use
     * @param fieldValue the value, <b>must</b> be a Json Object/Json Array
     */
    @Deprecated
    public void addStringAsObject(String key, String fieldValue) {
        // The value is inserted raw, with nothing to check that it is Json.
        if (fieldValue == null) return;
        if (!isStarted) {
            this._internalStringBuilder
                    .append("{")
                    .append("\"").append(key).append("\"")
                    .append(":")
                    .append(fieldValue);
            this.isStarted = true;
        } else {
            this._internalStringBuilder
                    .append(",")
                    .append("\"").append(key).append("\"")
                    .append(":")
                    .append(fieldValue);
        }
    }

    /**
     * Add a {@link Boolean} value to the current object as a Json boolean i.e. <br>
     * key, value --> "key":true (or "key":false) <br><br>
     *
     * @param key            the keyword to use
     * @param fieldValueBool the value to append
     */
    public void add(String key, boolean fieldValueBool) {
        // The value is written as a bare Json literal true or false, never as a quoted string.
        if (!isStarted) {
            if (fieldValueBool) {
                this._internalStringBuilder.append("{\"").append(key).append("\":true");
            } else {
                this._internalStringBuilder.append("{\"").append(key).append("\":false");
            }
            this.isStarted = true;
        } else {
            if (fieldValueBool) {
                this._internalStringBuilder.append(",\"").append(key).append("\":true");
            } else {
                this._internalStringBuilder.append(",\"").append(key).append("\":false");
            }
        }

    }

    /**
     * Add the fields of a {@link ChangeJsonObjectBuilder} to the current object, you can't specify a key it is blindly appended i.e. <br>
     * {"key":{object}} + {"key2":{object2}} --> {"key":{object}, "key2":{object2}} <br><br>
     *
     * @param builder the value to append
     */
    public void append(ChangeJsonObjectBuilder builder) {
        if (builder == null || !builder.isStarted)
            return;
        // The other builder loses its leading "{" by this call, so reusing or printing it
        // afterwards gives broken Json.
        StringBuilder deleteCharAt = builder._internalStringBuilder.deleteCharAt(0); // Remove first char: "{" by construction
        if (!isStarted) {
            this._internalStringBuilder.append("{").append(deleteCharAt);
            this.isStarted = true;
        } else {
            // Keys already present in this object are not checked, so the output can hold the same
            // key twice.
            this._internalStringBuilder.append(",").append(deleteCharAt);
        }
    }


    /**
     * Return the {@link String} value of the object and close it. If no value in the builder the string "{}" is return, ready to use to create empty dead json
     * object  to initialize JsonObject because object cannot be null
     *
     * @return the string representation of our builder
     */
    public String toString() {
        String prettyString = "";
        // An unstarted object gives "{}"; the closing brace is added on every call and never
        // stored.
        if (!isStarted)
            prettyString = "{}";
        else
            prettyString = this._internalStringBuilder.toString() + "}";


        return prettyString;
    }

    /**
     * Same method as {@link ChangeJsonObjectBuilder#toString()}
     *
     * @see ChangeJsonObjectBuilder#toString()
     */
    @Override
    public String getValue() {
        return this.toString();
    }

    /**
     * A builder is empty if it never started
     */
    @Override
    public boolean isEmpty() {
        return !this.isStarted;
    }
}
