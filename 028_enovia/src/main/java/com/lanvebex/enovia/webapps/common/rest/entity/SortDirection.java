/*
 * Binds the ascending and descending strings of the channel schema to constants. It is a separate
 * type from the widget package's SortDirection, which has the same name.
 */
package com.lanvebex.enovia.webapps.common.rest.entity;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * Direction of the sort a channel offers on a selectable.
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
     * An unknown or null string throws IllegalArgumentException rather than returning null.
     */
    public static SortDirection fromValue(String v) {
        for (SortDirection c: SortDirection.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
