/*
 * Wraps text as an attribute value. It shares database type "binary" with CSLAttributeJSON, so the
 * factory tells them apart by trying a JSON parse first and falling back to this class.
 */
package com.lanvebex.enovia.unifiedchange.kernelutils.CSL.attribute;

public class CSLAttributeString implements CSLAttributeValue {
    private String _value;

    public CSLAttributeString(String value) {
        _value = value;
    }

    @Override
    public CSLAttributeString copy() {
        return new CSLAttributeString(_value);
    }

    @Override
    public String getDatabaseType() {
        return "binary";
    }

    @Override
    public String getDatabaseValue() {
        // The text is returned unescaped; CSLAttributeJSON escapes it when it nests this value.
        return _value;
    }

    public String getValue() {
        return _value;
    }

    @Override
    public String toString() {
        return "CSLAttributeString [_value=" + _value + "]";
    }
}
