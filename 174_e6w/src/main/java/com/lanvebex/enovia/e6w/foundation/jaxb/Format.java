/*
 * JAXB enum for the schema type "format". Each constant's XmlEnumValue string and constructor
 * string are identical. value() returns that string, and fromValue maps it back to the constant.
 */
package com.lanvebex.enovia.e6w.foundation.jaxb;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

/**
 * Output format of a selectable: how the value read from the database is shown (dates and their buckets, admin names, counts...).
 */
@XmlType(name = "format")
@XmlEnum
public enum Format {
    /**
     * For each constant the XmlEnumValue text and the constructor argument must stay equal.
     * Otherwise JAXB would write one string while value() and fromValue use another.
     */
    @XmlEnumValue("argument")
    ARGUMENT("argument"),
    @XmlEnumValue("attribute")
    ATTRIBUTE("attribute"),
    @XmlEnumValue("count")
    COUNT("count"),
    @XmlEnumValue("date")
    DATE("date"),
    @XmlEnumValue("datecategory")
    DATECATEGORY("datecategory"),
    @XmlEnumValue("datetime")
    DATETIME("datetime"),
    @XmlEnumValue("elapsedtime")
    ELAPSEDTIME("elapsedtime"),
    @XmlEnumValue("image")
    IMAGE("image"),
    @XmlEnumValue("interface")
    INTERFACE("interface"),
    @XmlEnumValue("month")
    MONTH("month"),
    @XmlEnumValue("numeric")
    NUMERIC("numeric"),
    @XmlEnumValue("policy")
    POLICY("policy"),
    @XmlEnumValue("quarter")
    QUARTER("quarter"),
    @XmlEnumValue("range")
    RANGE("range"),
    @XmlEnumValue("relationship")
    RELATIONSHIP("relationship"),
    @XmlEnumValue("state")
    STATE("state"),
    @XmlEnumValue("time")
    TIME("time"),
    @XmlEnumValue("transient")
    TRANSIENT("transient"),
    @XmlEnumValue("type")
    TYPE("type"),
    @XmlEnumValue("user")
    USER("user"),
    @XmlEnumValue("value")
    VALUE("value"),
    @XmlEnumValue("vault")
    VAULT("vault"),
    @XmlEnumValue("week")
    WEEK("week"),
    @XmlEnumValue("year")
    YEAR("year");

    /**
     * Holds the lower-case XML string of the constant, such as "datecategory" for DATECATEGORY.
     */
    private final String value;

    Format(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Exact, case-sensitive lookup over all constants. "date" gives DATE, while "Date", or null,
     * matches nothing and throws IllegalArgumentException with the input as its message.
     */
    public static Format fromValue(String v) {
        for (Format c : Format.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }
}
