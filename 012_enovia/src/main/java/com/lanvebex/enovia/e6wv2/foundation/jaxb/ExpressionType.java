package com.lanvebex.enovia.e6wv2.foundation.jaxb;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for expressionType.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="expressionType">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}token">
 *     &lt;enumeration value="bus"/>
 *     &lt;enumeration value="rel"/>
 *     &lt;enumeration value="key"/>
 *     &lt;enumeration value="keyrel"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "expressionType")
@XmlEnum
public enum ExpressionType {

    @XmlEnumValue("bus")
    BUS("bus"),
    @XmlEnumValue("rel")
    REL("rel"),
    @XmlEnumValue("key")
    KEY("key"),
    @XmlEnumValue("keyrel")
    KEYREL("keyrel");
    private final String value;

    ExpressionType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * The match is exact and case-sensitive on the XML token, so "BUS" is rejected while "bus" is
     * accepted.
     */
    public static ExpressionType fromValue(String v) {
        for (ExpressionType c: ExpressionType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        // An unknown value, including null, throws here instead of returning null; null fails
        // because no constant's value equals it.
        throw new IllegalArgumentException(v);
    }

}
