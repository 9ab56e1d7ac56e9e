/*
 * Turns stored value text and its database type name into a typed attribute value. Numbers default
 * to zero when the text does not parse, and null, boolean or unrecognised types give null.
 */
package com.lanvebex.enovia.unifiedchange.kernelutils.CSL.attribute;

public class CSLAttributeValueFactory {
    public static CSLAttributeValue buildCSLAttributeValue(String value, String type) {
        if (type == null)
            return null;
        CSLAttributeValue result = null;
        switch (type) {
        case "boolean":
            // Nothing to put
            break;
        case "integer":
            result = buildCSLAttributeInteger(value);
            break;
        case "real":
            result = buildCSLAttributeDouble(value);
            break;
        // Binary text is first tried as a JSON attribute array, and it is kept as a string only
        // when that parse returns null.
        case "binary":
            result = buildCSLAttributeJson(value);
            if (result == null) {
                result = buildCSLAttributeString(value);
            }
            break;
        }
        return result;
    }
    
    public static CSLAttributeJSON buildCSLAttributeJson(String json) {
        return CSLAttributeJSON.parseEntry(json);
    }
    
    private static CSLAttributeString buildCSLAttributeString(String string) {
        if (string == null) {
            // Null text becomes "", so a string value built here is never null.
            return new CSLAttributeString("");
        }
        return new CSLAttributeString(string);
    }
    
    private static CSLAttributeDouble buildCSLAttributeDouble(String value) {
        try {
            // Null or unparsable text, e.g. "abc", throws, the exception is caught and the result
            // is 0.0.
            return new CSLAttributeDouble(Double.valueOf(value));
        } catch (Exception e) {
        }
        return new CSLAttributeDouble(0.0d);
    }
    
    private static CSLAttributeInteger buildCSLAttributeInteger(String value) {
        try {
            // "3" gives 3, while "1.5", "abc", null or "3000000000" (beyond int range) throw
            // NumberFormatException and give 0.
            return new CSLAttributeInteger(Integer.valueOf(value));
        } catch (Exception e) {
        }
        return new CSLAttributeInteger(0);
    }
}
