/*
 * Modes for the viewMode XML type: channel, list, table or chart. Each constant holds the literal
 * used in XML.
 */
package com.lanvebex.enovia.e6w.foundation.jaxb;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "viewMode")
@XmlEnum
public enum ViewMode {

    @XmlEnumValue("channel")
    CHANNEL("channel"),
    @XmlEnumValue("list")
    LIST("list"),
    @XmlEnumValue("table")
    TABLE("table"),
    @XmlEnumValue("chart")
    CHART("chart");
    private final String value;

    ViewMode(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Reverse of value(): fromValue("chart") returns CHART, while an unlisted or null string
     * throws IllegalArgumentException.
     */
    public static ViewMode fromValue(String v) {
        for (ViewMode c: ViewMode.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
