/*
 * Label placement for the showLabel XML type, one of left, top, center or none. Each constant
 * carries its lowercase XML string.
 */
package com.lanvebex.enovia.e6w.foundation.jaxb;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "showLabel")
@XmlEnum
public enum ShowLabel {

    @XmlEnumValue("left")
    LEFT("left"),
    @XmlEnumValue("top")
    TOP("top"),
    @XmlEnumValue("center")
    CENTER("center"),
    @XmlEnumValue("none")
    NONE("none");
    private final String value;

    ShowLabel(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Checks the constants in declaration order and throws IllegalArgumentException for anything
     * else, including "Left" or null.
     */
    public static ShowLabel fromValue(String v) {
        for (ShowLabel c: ShowLabel.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
