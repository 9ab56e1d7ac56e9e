package com.lanvebex.enovia.e6w.foundation.jaxb;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

/**
 * 
 * Purpose: Defines supported Layout type value maps to XML simple type "layout".
 *
 */
@XmlType(name = "layout")
@XmlEnum
public enum Layout {

	/**
	 * HORIZONTAL: Supported values for Layout horizontal.
	 */
	@XmlEnumValue("horizontal")
    HORIZONTAL("horizontal"),
    /**
     * VERTICAL: Supported values for Layout vertical.
     */
    @XmlEnumValue("vertical")
    VERTICAL("vertical");
    
    private final String value;

    Layout(String v) {
        value = v;
    }

    /**
     * Method value
     * @return String
     */
    public String value() {
        return value;
    }

    /**
     * Method fromValue
     * @param v java.lang.String
     * @return Layout
     */
    public static Layout fromValue(String v) {
        // The match is exact and case-sensitive. For example, "Horizontal" or null throws
        // IllegalArgumentException instead of returning HORIZONTAL.
        for (Layout c: Layout.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
