/*
 * Binds the updateActions strings "modify" and "connect" to constants; value() and fromValue
 * convert in each direction.
 */
package com.lanvebex.enovia.bps.widget.jaxb;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * What saving a data group does: modify the attributes of its object, or connect it.
 */
@XmlType(name = "updateActions")
@XmlEnum
public enum UpdateActions {

    @XmlEnumValue("modify")
    MODIFY("modify"),
    @XmlEnumValue("connect")
    CONNECT("connect");
    private final String value;

    UpdateActions(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Any string other than exactly "modify" or "connect" throws IllegalArgumentException, so
     * callers must either validate the string first or catch the exception.
     */
    public static UpdateActions fromValue(String v) {
        for (UpdateActions c: UpdateActions.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
