/*
 * Binds the XML strings yes, no and required to enum constants; value() returns a constant's
 * string and fromValue() maps a string back to its constant.
 */
package com.lanvebex.enovia.e6wv2.foundation.jaxb;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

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

    public static Applicability fromValue(String v) {
        for (Applicability c: Applicability.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        // Reached for any string that matches no constant exactly, including null or "Yes", since
        // the match is case-sensitive.
        throw new IllegalArgumentException(v);
    }
}
