/*
 * Binds the XML strings many and one to enum constants; value() returns the string and fromValue()
 * maps it back.
 */
package com.lanvebex.enovia.e6wv2.foundation.jaxb;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "cardinality")
@XmlEnum
public enum Cardinality {
    @XmlEnumValue("many")
    MANY("many"),
    @XmlEnumValue("one")
    ONE("one");
    private final String value;

    Cardinality(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    public static Cardinality fromValue(String v) {
        for (Cardinality c: Cardinality.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        // Any other string, null, or a different case such as "ONE" leaves the loop unmatched and
        // throws here.
        throw new IllegalArgumentException(v);
    }
}
