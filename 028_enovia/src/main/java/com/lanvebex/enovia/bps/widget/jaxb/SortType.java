/*
 * Binds the five sortType strings to constants for JAXB; value() gives back the schema string and
 * fromValue maps a string to its constant.
 */
package com.lanvebex.enovia.bps.widget.jaxb;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * How the values of a column are compared when the records are sorted.
 */
@XmlType(name = "sortType")
@XmlEnum
public enum SortType {

    @XmlEnumValue("string")
    STRING("string"),
    @XmlEnumValue("stringpad")
    STRINGPAD("stringpad"),
    @XmlEnumValue("integer")
    INTEGER("integer"),
    @XmlEnumValue("real")
    REAL("real"),
    @XmlEnumValue("date")
    DATE("date");
    private final String value;

    SortType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Needs an exact, case-sensitive match: "integer" gives INTEGER, while "Integer", an empty
     * string or null fall through the loop and throw IllegalArgumentException carrying the input.
     */
    public static SortType fromValue(String v) {
        for (SortType c: SortType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
