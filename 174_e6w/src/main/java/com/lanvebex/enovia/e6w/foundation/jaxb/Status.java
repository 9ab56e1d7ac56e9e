/*
 * JAXB enum for the schema type "status", with four levels: error, warning, info and done.
 * FieldValue uses it for its status and badge status attributes.
 */
package com.lanvebex.enovia.e6w.foundation.jaxb;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

/**
 * The status a value's badge shows (the widget columns set it: overdue, due soon, done...).
 */
@XmlType(name = "status")
@XmlEnum
public enum Status {
    @XmlEnumValue("error")
    ERROR("error"),
    @XmlEnumValue("warning")
    WARNING("warning"),
    @XmlEnumValue("info")
    INFO("info"),
    @XmlEnumValue("done")
    DONE("done");

    private final String value;

    Status(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Exact, case-sensitive match of the XML string. "done" gives DONE, while "Done" or null
     * throws IllegalArgumentException.
     */
    public static Status fromValue(String v) {
        for (Status c : Status.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }
}
