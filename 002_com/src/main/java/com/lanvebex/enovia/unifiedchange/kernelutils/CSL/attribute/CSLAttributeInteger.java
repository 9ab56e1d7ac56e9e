/*
 * Wraps one int as an attribute value with database type "integer", the name the factory uses to
 * rebuild it; copies hold the same primitive.
 */
package com.lanvebex.enovia.unifiedchange.kernelutils.CSL.attribute;

public class CSLAttributeInteger implements CSLAttributeValue {
    private int _value;

    public CSLAttributeInteger(int value) {
        _value = value;
    }

    @Override
    public CSLAttributeInteger copy() {
        return new CSLAttributeInteger(_value);
    }

    @Override
    public String getDatabaseValue() {
        // For example -7 becomes "-7", which Integer.valueOf in the factory reads back unchanged.
        return Integer.toString(_value);
    }

    @Override
    public String getDatabaseType() {
        return "integer";
    }

    public int getValue() {
        return _value;
    }

    @Override
    public String toString() {
        return "CSLAttributeInteger [_value=" + _value + "]";
    }
}
