package com.lanvebex.enovia.e6wv2.foundation.jaxb;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * Output format of a selectable. transient values are read for the service's own use and are not returned,
 * remove drops the field from the selects; the other formats convert the value read from the database
 * (dates, user name to full name, admin names to their display names).
 */
@XmlType(name = "format")
@XmlEnum
public enum Format {
    /**
     * TRANSIENT and REMOVE are not conversions; FormatUtil.isConversion skips them and converts
     * the others.
     */
    @XmlEnumValue("transient")
    TRANSIENT("transient"),
    @XmlEnumValue("remove")
    REMOVE("remove"),
    @XmlEnumValue("utc")
    UTC("utc"),
    @XmlEnumValue("isodate")
    ISODATE("isodate"),
    @XmlEnumValue("date")
    DATE("date"),
    @XmlEnumValue("datetime")
    DATETIME("datetime"),
    @XmlEnumValue("timestamp")
    TIMESTAMP("timestamp"),
    @XmlEnumValue("fullname")
    FULLNAME("fullname"),
    @XmlEnumValue("type")
    TYPE("type"),
    @XmlEnumValue("policy")
    POLICY("policy"),
    @XmlEnumValue("state")
    STATE("state"),
    @XmlEnumValue("attribute")
    ATTRIBUTE("attribute");
    private final String value;

    Format(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Exact, case-sensitive match on the XML value; an unknown value, or null, throws
     * IllegalArgumentException.
     */
    public static Format fromValue(String v) {
        for (Format c: Format.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }
}
