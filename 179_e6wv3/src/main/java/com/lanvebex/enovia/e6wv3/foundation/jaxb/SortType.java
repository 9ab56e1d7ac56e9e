package com.lanvebex.enovia.e6wv3.foundation.jaxb;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

/**
 * How a sort key compares its values. The values match the attribute type names (string, integer, real, date),
 * so an attribute type can be mapped to its sort type by value.
 */
@XmlType(name = "sortType")
@XmlEnum
public enum SortType {
    @XmlEnumValue("string")
    STRING("string"),
    /**
     * STRINGPAD has no attribute type of the same name, so it is never reached by mapping an
     * attribute type and must be named explicitly.
     */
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
     * Exact, case-sensitive match; "Integer" or null throws IllegalArgumentException.
     */
    public static SortType fromValue(String v) {
        for (SortType c : SortType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }
}
