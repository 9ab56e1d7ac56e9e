/*
 * JAXB enum for the schema type "chartType". value() gives the XML string of a constant, and
 * fromValue maps a string back.
 */
package com.lanvebex.enovia.e6w.foundation.jaxb;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

/**
 * The kind of a chart; the kinds come with the widget definitions.
 */
@XmlType(name = "chartType")
@XmlEnum
public enum ChartType {
    ;

    private final String value;

    ChartType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Scans the constants with exact, case-sensitive equals and throws IllegalArgumentException
     * carrying the input when nothing matches.
     */
    public static ChartType fromValue(String v) {
        for (ChartType c : ChartType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }
}
