/*
 * Maps the schema's cardinality values many and one to enum constants holding their XML text;
 * Datafunctions treats a missing attribute as MANY.
 */
package com.lanvebex.enovia.e6wv3.foundation.jaxb;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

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

    /**
     * The lookup is exact and case-sensitive, so other text or null throws
     * IllegalArgumentException.
     */
    public static Cardinality fromValue(String v) {
        for (Cardinality c: Cardinality.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
