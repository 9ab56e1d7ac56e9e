/*
 * JAXB enum for the schema type "updateActions", with the four record actions create, modify,
 * connect and delete.
 */
package com.lanvebex.enovia.e6w.foundation.jaxb;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

/**
 * What an update does with a data record.
 */
@XmlType(name = "updateActions")
@XmlEnum
public enum UpdateActions {
    @XmlEnumValue("create")
    CREATE("create"),
    @XmlEnumValue("modify")
    MODIFY("modify"),
    @XmlEnumValue("connect")
    CONNECT("connect"),
    @XmlEnumValue("delete")
    DELETE("delete");

    private final String value;

    UpdateActions(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Case-sensitive lookup. "modify" gives MODIFY, while "update" or null matches nothing and
     * throws IllegalArgumentException.
     */
    public static UpdateActions fromValue(String v) {
        for (UpdateActions c : UpdateActions.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }
}
