package com.lanvebex.enovia.unifiedchange.jsonbuilders;

import java.util.Collection;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * {@code ChangeJsonArrayBuilder} is used to create Json arrays object whatever the REST command
 * Is it to "remove" comma issues.
 */
public class ChangeJsonArrayBuilder implements ChangeJsonValue {
    /**
     * Logger for this class.
     */
    protected static final XLogger _log = XLoggerFactory.getXLogger("ChangeCommon");

    /**
     * Holds the Json text of the array being built, without its closing "]" which is added by {@link #toString()}.
     */
    StringBuilder _internalStringBuilder = new StringBuilder();
    /**
     * Set by the first value added; decides whether the next value is prefixed by "[" or by ",",
     * and whether toString yields "[]".
     */
    public boolean isStarted = false;


    /**
     * A utility function to escape Json {@link String}
     *
     * @param message the input to escape
     * @return escaped {@link String}
     */
    private String escapehtlm(String message) {
        // Backslash is replaced first so the backslashes added by the later replacements are not
        // doubled again; moving it down would turn a quote into \\\" and break the string.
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
     * A utility function to remove control characters (new line, tab, backspace, form feed, carriage return) from a {@link String}
     *
     * @param message the input to trim
     * @return trimmed {@link String}
     */
    private String trimhtlm(String message) {
        // Control characters are dropped rather than escaped, so a value "a\nb" becomes "ab";
        // quotes and backslashes are left as they are.
        String result = message
                .replace("\n", "")
                .replace("\t", "")
                .replace("\b", "")
                .replace("\f", "")
                .replace("\r", "");
        return result;
    }

    /**
     * Add a {@link String} to the current array and escape it i.e. <br>
     * "1" + "2"  -> ["1", "2"] <br>
     * or "1" + "2" + "3"  -> ["1", "2", "3"] <br><br>
     *
     * Adding the second and others object should be done by respecting the order (1 add another add etc...)
     * <p>
     * This method does not check if the item added is null or empty or already existing, you have to do it yourself before calling the method
     * <p>
     *
     * If String is null don't call this method
     *
     * @param stringFieldValue the value to add
     */
    public void add(String stringFieldValue) {

        if (!isStarted) {
            // A null value reaches escapehtlm and fails there with a NullPointerException; nothing
            // is appended in that case.
            this._internalStringBuilder.append("[\"").append(this.escapehtlm(stringFieldValue)).append("\"");
            this.isStarted = true;
        } else {
            this._internalStringBuilder.append(",").append("\"").append(this.escapehtlm(stringFieldValue)).append("\"");
        }

    }

    /**
     * Add a {@link Collection} of {@link String} to the current array and escape it one by one i.e. <br>
     * "1" + ["2", "3"]  -> ["1", "2", "3"] <br><br>
     *
     * @param jsonListFieldValue the value to add
     * @see ChangeJsonArrayBuilder#add(String)
     */
    public void addAllString(Collection<String> jsonListFieldValue) {

        if (jsonListFieldValue == null || jsonListFieldValue.isEmpty())
            return;

        for (String s : jsonListFieldValue)
            this.add(s);

    }

    /**
     * Add a {@link String} to the current array consider the value as an object and not escape it i.e. <br>
     * <br>"{xxxxxxxxxxxx}"</br> <br>
     * + "2"  -> [{xxxxxxxxxxx}, "2"] <br><br>
     *
     * <b>Adding the second and others object should be done by respecting the order (1 add another add etc...)</b>
     * @param stringFieldValue the value to append
     */
    public void addStringAsObjectNoEscape(String stringFieldValue) {
        if (!isStarted) {
            // The value is written raw, so it must already be valid Json, or the array text
            // becomes invalid.
            this._internalStringBuilder.append("[").append(this.trimhtlm(stringFieldValue));
            this.isStarted = true;
        } else {
            this._internalStringBuilder.append(",").append(this.trimhtlm(stringFieldValue));
        }
    }

    /**
     * Add a {@link String} to the current array as a string without escaping it (control characters are removed) i.e. <br>
     * "prefix{xxxxxxxxxxxx}" + "2" -> ["prefix{xxxxxxxxxxx}", "2"] <br><br>
     *
     * <b>Adding the second and others object should be done by respecting the order (1 add another add etc...)</b>
     * @param stringFieldValue the value to append
     */
    public void addStringAsStringNoEscape(String stringFieldValue) {
        if (!isStarted) {
            // Quotes inside the value are not escaped, so a value holding a quote ends the string
            // early in the output.
            this._internalStringBuilder.append("[\"").append(this.trimhtlm(stringFieldValue))
                    .append("\"");
            this.isStarted = true;
        } else {
            this._internalStringBuilder.append(",\"").append(this.trimhtlm(stringFieldValue))
                    .append("\"");
        }
    }

    /**
     * Add a {@link ChangeJsonValue} to the current array as an object or an array as is i.e. <br>
     * "1"  + myObject  -> ["1", {xxxxxxxxxxxxxxxxxx}] <br><br>
     * But you can add an object or an array in the first place <br>
     * myArray + "1"  -> [[myArray], "1"] <br>
     * myObject + "1"  -> [{myObject}, "1"] <br><br>
     * Null or empty values are not added.
     *
     * @param myArrayOrObject the value to append
     * @see ChangeJsonArrayBuilder#add
     */
    public void add(ChangeJsonValue myArrayOrObject) {
        // Empty builders are skipped so that "[]" or "{}" never appear as array elements.
        if (myArrayOrObject == null || myArrayOrObject.isEmpty())
            return;

        if (!isStarted) {
            this._internalStringBuilder.append("[").append(myArrayOrObject.toString());
            this.isStarted = true;
        } else {
            this._internalStringBuilder.append(",").append(myArrayOrObject.toString());
        }
    }

    /**
     * Append the elements of a {@link ChangeJsonArrayBuilder} to the current array i.e. <br>
     * ["1"]  + ["2", "3"]   -> ["1", "2", "3"] <br><br>
     *
     * @param builder the value to append
     * @see ChangeJsonArrayBuilder#add
     */
    public void append(ChangeJsonArrayBuilder builder) {
        if (builder == null || !builder.isStarted)
            return;

        // The leading "[" is removed from a copy, so the other builder is left as it was.
        StringBuilder deleteCharAt = new StringBuilder(builder._internalStringBuilder).deleteCharAt(0); // Remove first char: "[" by construction
        if (!isStarted) {
            // Example: this is empty and the other holds "[\"2\",\"3\"" -> this becomes
            // "[\"2\",\"3\"" and closes as ["2","3"].
            this._internalStringBuilder.append("[").append(deleteCharAt);
            this.isStarted = true;
        } else {
            this._internalStringBuilder.append(",").append(deleteCharAt);
        }
    }

    /**
     * Add each {@link ChangeJsonValue} of the {@link Collection} one by one as an object or an array as is (p.s. only {@link ChangeJsonArrayBuilder} and {@link ChangeJsonObjectBuilder} implements {@link ChangeJsonValue}) i.e. <br>
     * "1"  + [myobject1, myarrary2]   -> ["1", {xxxxxxxxxxxxxxxxxx}, ... ] <br><br>
     *
     * @param jsonListFieldValue the value to append
     * @see ChangeJsonArrayBuilder#add
     */
    public void addAll(Collection<ChangeJsonValue> jsonListFieldValue) {
        // Null or empty collections leave the builder untouched, so it stays empty when it was not
        // started.
        if (jsonListFieldValue == null || jsonListFieldValue.isEmpty())
            return;

        for (ChangeJsonValue s : jsonListFieldValue)
            this.add(s);
    }

    /**
     * Calls the {@link #add(ChangeJsonValue)} method for each element of the collection<br>
     * Alternative to {@link ChangeJsonArrayBuilder#addAll(Collection)} for {@link ChangeJsonObjectBuilder}
     *
     * @param jsonListFieldValue: the value(s) to add
     */
    public void addAllJson(Collection<ChangeJsonObjectBuilder> jsonListFieldValue) {

        if (jsonListFieldValue == null || jsonListFieldValue.isEmpty())
            return;

        for (ChangeJsonObjectBuilder s : jsonListFieldValue)
            this.add(s);
    }

    /**
     * Return the {@link String} value of the object and close it. If no value in the builder the string "[]" is return, ready to use to create empty dead json
     * object to initialize JsonArray because array cannot be null
     *
     * @return the string representation of our builder
     */
    @Override
    public String toString() {
        String prettyString = "";
        // An unstarted builder gives "[]" and never an empty string, so callers can always embed
        // the result.
        if (!isStarted)
            prettyString = "[]";
        else
            prettyString = this._internalStringBuilder.toString() + "]";


        return prettyString;
    }

    /**
     * Same method as {@link ChangeJsonArrayBuilder#toString()} <br>
     * Return the {@link String} value of the object and close it. If no value in the builder the string "[]" is return, so that a JsonObject elt cannot be null
     *
     * @see ChangeJsonArrayBuilder#toString()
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
        // True only until the first value is added; a builder given only an empty collection stays
        // empty.
        return !this.isStarted;
    }
}
