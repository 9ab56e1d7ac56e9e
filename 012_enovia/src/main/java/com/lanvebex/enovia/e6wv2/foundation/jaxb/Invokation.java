package com.lanvebex.enovia.e6wv2.foundation.jaxb;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for invokation.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="invokation">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}token">
 *     &lt;enumeration value="true"/>
 *     &lt;enumeration value="false"/>
 *     &lt;enumeration value="java"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "invokation")
@XmlEnum
public enum Invokation {

    /**
     * >true
     * 
     */
    @XmlEnumValue("true")
    TRUE("true"),

    /**
     * >false
     * 
     */
    @XmlEnumValue("false")
    FALSE("false"),

    /**
     * >java
     * 
     */
    @XmlEnumValue("java")
    JAVA("java");
    private final String value;

    /**
     * Each constant keeps the exact XML token it is bound to.
     */
    Invokation(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Matching is exact and case-sensitive; null or any unknown token, such as "TRUE", throws
     * IllegalArgumentException.
     */
    public static Invokation fromValue(String v) {
        for (Invokation c: Invokation.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
