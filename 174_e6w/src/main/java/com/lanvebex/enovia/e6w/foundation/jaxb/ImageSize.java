/*
 * JAXB enum for the schema type "imageSize", with five sizes from icon to thumbnail. value()
 * returns the XML string of a constant.
 */
package com.lanvebex.enovia.e6w.foundation.jaxb;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

/**
 * The size of an object image.
 */
@XmlType(name = "imageSize")
@XmlEnum
public enum ImageSize {
    @XmlEnumValue("icon")
    ICON("icon"),
    @XmlEnumValue("small")
    SMALL("small"),
    @XmlEnumValue("medium")
    MEDIUM("medium"),
    @XmlEnumValue("large")
    LARGE("large"),
    @XmlEnumValue("thumbnail")
    THUMBNAIL("thumbnail");

    private final String value;

    ImageSize(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Case-sensitive match on the XML string. "small" gives SMALL, while "Small" or null throws
     * IllegalArgumentException.
     */
    public static ImageSize fromValue(String v) {
        for (ImageSize c : ImageSize.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }
}
