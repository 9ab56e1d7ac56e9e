package com.lanvebex.enovia.e6wv3.foundation.jaxb;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

/**
 * Size of an image field; each size reads its own stored image format (icon and thumbnail share one).
 */
@XmlType(name = "imageSize")
@XmlEnum
public enum ImageSize {
    /**
     * The XML values are lower case, and fromValue matches them exactly.
     */
    @XmlEnumValue("icon")
    ICON("icon"),
    @XmlEnumValue("thumbnail")
    THUMBNAIL("thumbnail"),
    @XmlEnumValue("small")
    SMALL("small"),
    @XmlEnumValue("medium")
    MEDIUM("medium"),
    @XmlEnumValue("large")
    LARGE("large");
    private final String value;

    ImageSize(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Case-sensitive: "Large" or null throws IllegalArgumentException instead of mapping to LARGE.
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
