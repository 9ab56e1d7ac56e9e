package com.lanvebex.enovia.e6wv2.foundation.jaxb;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * How a sort key compares its values. The values match the attribute type names (string, integer, real, date),
 * so an attribute type can be mapped to its sort type by value.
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

    public static SortType fromValue(String v) {
        for (SortType c: SortType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }
}
