package com.lanvebex.enovia.e6wv2.foundation.jaxb;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for imageSource.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="imageSource">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}token">
 *     &lt;enumeration value="primaryImage"/>
 *     &lt;enumeration value="businessType"/>
 *     &lt;enumeration value="primaryOrType"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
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
     * The lookup compares the exact schema token, so "primaryimage" with different case does not
     * match.
     */
    public static ImageSource fromValue(String v) {
        for (ImageSource c: ImageSource.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        // An unknown or null value throws IllegalArgumentException.
        throw new IllegalArgumentException(v);
    }

}
