package com.lanvebex.enovia.e6wv3.foundation.jaxb;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for imageSource.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * <p>
 * 
 * <pre>
 * &lt;simpleType name="imageSource">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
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
    /**
     * The XmlEnumValue strings are the XML form; changing one breaks documents that already use
     * the old value.
     */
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
     * Matching is exact and case-sensitive; null or an unknown value ends in an
     * IllegalArgumentException.
     */
    public static ImageSource fromValue(String v) {
        for (ImageSource c : ImageSource.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }
}
