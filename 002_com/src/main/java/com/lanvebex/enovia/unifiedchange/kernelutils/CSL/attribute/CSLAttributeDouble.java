/*
 * Wraps one double as an attribute value with database type "real", the name the factory maps back
 * to this class; copies hold the same primitive.
 */
package com.lanvebex.enovia.unifiedchange.kernelutils.CSL.attribute;

public class CSLAttributeDouble implements CSLAttributeValue {
    private double _value;

    public CSLAttributeDouble(double value) {
        _value = value;
    }

    @Override
    public CSLAttributeDouble copy() {
        return new CSLAttributeDouble(_value);
    }

    @Override
    public String getDatabaseValue() {
        // Double.toString gives text that Double.valueOf in the factory reads back, e.g. 2.0
        // becomes "2.0" and 1e10 becomes "1.0E10".
        return Double.toString(_value);
    }

    @Override
    public String getDatabaseType() {
        return "real";
    }

    public double getValue() {
        return _value;
    }

    @Override
    public String toString() {
        return "CSLAttributeDouble [_value=" + _value + "]";
    }

}
