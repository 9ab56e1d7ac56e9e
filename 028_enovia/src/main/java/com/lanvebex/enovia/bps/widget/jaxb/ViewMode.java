/*
 * Maps the four view modes to their XML strings and back.
 */
package com.lanvebex.enovia.bps.widget.jaxb;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for View mode type
 * 
 */
@XmlType(name = "viewMode")
@XmlEnum
public enum ViewMode {

	@XmlEnumValue("channel") CHANNEL("channel"),
    @XmlEnumValue("list") LIST("list"),
    @XmlEnumValue("table") TABLE("table"),
    @XmlEnumValue("chart") CHART("chart");
    
    private final String value;

    ViewMode(String v) {
        value = v;
    }

    /**
     * Returns the same string JAXB writes for the constant.
     */
    public String value() {
        return value;
    }

    /**
     * Does a case-sensitive match over the constants; "Chart" or null finds none and throws
     * IllegalArgumentException carrying the input.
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
