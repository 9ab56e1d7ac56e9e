package com.lanvebex.enovia.e6wv3.foundation.jaxb;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

/**
 * Output format of a selectable. transient values are read for the service's own use and are not returned,
 * remove drops the field from the selects; the date formats convert the database date read (utc: ISO 8601
 * date-time in UTC, isodate: ISO 8601 date, timestamp: milliseconds since the epoch, date and datetime: the
 * user's locale).
 */
@XmlType(name = "format")
@XmlEnum
public enum Format {
    /**
     * TRANSIENT and REMOVE are not date conversions; FormatUtil skips them and converts only the
     * other five.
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
    TIMESTAMP("timestamp");
    private final String value;

    Format(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Matching is exact and case-sensitive: "utc" gives UTC, while "UTC" or null throws
     * IllegalArgumentException.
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
