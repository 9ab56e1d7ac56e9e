/*
 * Binds the sortType strings of the channel schema to constants. Only "string" is defined, so
 * value() always returns "string".
 */
package com.lanvebex.enovia.webapps.common.rest.entity;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * How the values of a selectable compare when a channel sorts on it.
 */
@XmlType(name = "sortType")
@XmlEnum
public enum SortType {

    @XmlEnumValue("string")
    STRING("string");
    private final String value;

    SortType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Any input other than exactly "string", null included, throws IllegalArgumentException with
     * that input as its message.
     */
    public static SortType fromValue(String v) {
        for (SortType c: SortType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
