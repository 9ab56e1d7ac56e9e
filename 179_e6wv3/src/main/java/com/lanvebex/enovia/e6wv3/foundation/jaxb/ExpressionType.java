package com.lanvebex.enovia.e6wv3.foundation.jaxb;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for expressionType.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * <p>
 * 
 * <pre>
 * &lt;simpleType name="expressionType">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="bus"/>
 *     &lt;enumeration value="rel"/>
 *     &lt;enumeration value="key"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "expressionType")
@XmlEnum
public enum ExpressionType {
    /**
     * The XmlEnumValue strings are what appear in XML; renaming a constant does not change the
     * wire form, but changing one of these strings does.
     */
    @XmlEnumValue("bus")
    BUS("bus"),
    @XmlEnumValue("rel")
    REL("rel"),
    @XmlEnumValue("key")
    KEY("key");
    private final String value;
    ExpressionType(String v) {
        value = v;
    }
    public String value() {
        return value;
    }
    /**
     * Matching is exact and case-sensitive, so "BUS" or " bus" is rejected.
     */
    public static ExpressionType fromValue(String v) {
        for (ExpressionType c : ExpressionType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        // Thrown for any unknown value, including null, because c.value.equals(null) is never
        // true.
        throw new IllegalArgumentException(v);
    }
}
