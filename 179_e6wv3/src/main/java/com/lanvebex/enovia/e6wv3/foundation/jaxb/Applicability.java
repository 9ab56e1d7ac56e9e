/*
 * Maps the schema's applicability values yes, no and required to enum constants, each holding its
 * XML text for JAXB, and fromValue turns text back into a constant.
 */
package com.lanvebex.enovia.e6wv3.foundation.jaxb;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "applicability")
@XmlEnum
public enum Applicability {

    @XmlEnumValue("yes")
    YES("yes"),
    @XmlEnumValue("no")
    NO("no"),
    @XmlEnumValue("required")
    REQUIRED("required");
    private final String value;

    Applicability(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * The match is exact and case-sensitive, so any other text, including null, throws
     * IllegalArgumentException.
     */
    public static Applicability fromValue(String v) {
        for (Applicability c: Applicability.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
