/*
 * Maps the three XML imageSource strings to constants, which JAXB binds through the annotations;
 * fromValue does the same lookup by hand.
 */
package com.lanvebex.enovia.e6w.foundation.jaxb;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

/**
 * <p> 
 * Purpose: simple type wrapping the xml value of this element.
 *
 */
@XmlType(name = "imageSource")
@XmlEnum
public enum ImageSource {

    @XmlEnumValue("primaryImage")
    PRIMARY_IMAGE("primaryImage"),
    @XmlEnumValue("businessType")
    BUSINESS_TYPE("businessType"),
    @XmlEnumValue("primaryOrType")
    PRIMARY_OR_TYPE("primaryOrType");
    private final String value;

    ImageSource(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Scans the constants for an exact, case-sensitive match: "primaryImage" gives PRIMARY_IMAGE,
     * but "PrimaryImage" or null finds none and throws IllegalArgumentException.
     */
    public static ImageSource fromValue(String v) {
        for (ImageSource c: ImageSource.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
