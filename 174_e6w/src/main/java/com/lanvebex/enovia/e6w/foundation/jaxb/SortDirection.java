/*
 * JAXB enum for the schema type "sortDirection", with the two constants ascending and descending.
 */
package com.lanvebex.enovia.e6w.foundation.jaxb;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

/**
 * The order of a sort.
 */
@XmlType(name = "sortDirection")
@XmlEnum
public enum SortDirection {
    @XmlEnumValue("ascending")
    ASCENDING("ascending"),
    @XmlEnumValue("descending")
    DESCENDING("descending");

    private final String value;

    SortDirection(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Exact, case-sensitive match. "descending" gives DESCENDING, while "DESC" or null throws
     * IllegalArgumentException.
     */
    public static SortDirection fromValue(String v) {
        for (SortDirection c : SortDirection.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }
}
