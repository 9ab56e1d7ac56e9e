/*
 * Maps the four label positions to their XML strings and back.
 */
package com.lanvebex.enovia.bps.widget.jaxb;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for Show labels type
 * 
 */

@XmlType(name = "showLabel")
@XmlEnum
public enum ShowLabel {

	/**
	 * Each constant holds the same string as its XmlEnumValue, so value() and fromValue agree with
	 * what JAXB reads and writes.
	 */
	@XmlEnumValue("left") LEFT("left"),
    @XmlEnumValue("top") TOP("top"),
    @XmlEnumValue("center") CENTER("center"),
    @XmlEnumValue("none") NONE("none");
    
    private final String value;

    ShowLabel(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Compares case-sensitively against each constant's string; "Left" or null matches nothing and
     * throws, with the input as the message.
     */
    public static ShowLabel fromValue(String v) {
        for (ShowLabel c : ShowLabel.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }
    
}
