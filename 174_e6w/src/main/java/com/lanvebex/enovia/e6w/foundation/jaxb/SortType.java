/*
 * JAXB enum for the schema type "sortType", which names how sort values are compared: string,
 * stringpad, integer, real or date.
 */
package com.lanvebex.enovia.e6w.foundation.jaxb;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

/**
 * How the values of a sort are compared.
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
     * Case-sensitive lookup of the XML string. "real" gives REAL, and any unlisted string, or
     * null, throws IllegalArgumentException with the input as its message.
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
