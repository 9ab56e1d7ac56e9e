/*
 * Maps the five imageSize strings of the schema to constants. JAXB matches on the XmlEnumValue
 * strings, and fromValue does the same lookup for code that holds the plain string.
 */
package com.lanvebex.enovia.bps.widget.jaxb;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * Size of the image shown for a data element.
 */
@XmlType(name = "imageSize")
@XmlEnum
public enum ImageSize {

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
     * The match uses equals and is case-sensitive. "Icon", an unknown string or null all fall
     * through the loop and throw IllegalArgumentException instead of returning null.
     */
    public static ImageSize fromValue(String v) {
        for (ImageSize c: ImageSize.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
