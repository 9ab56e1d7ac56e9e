/*
 * Maps the schema's autosave values true, false, create and modify to enum constants that carry
 * their XML text, so the attribute binds as a four-way choice rather than as a boolean.
 */
package com.lanvebex.enovia.e6wv3.foundation.jaxb;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "autosave")
@XmlEnum
public enum Autosave {

    @XmlEnumValue("true")
    TRUE("true"),
    @XmlEnumValue("false")
    FALSE("false"),
    @XmlEnumValue("create")
    CREATE("create"),
    @XmlEnumValue("modify")
    MODIFY("modify");
    private final String value;

    Autosave(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * The lookup is exact and case-sensitive, so unknown text or null throws
     * IllegalArgumentException.
     */
    public static Autosave fromValue(String v) {
        for (Autosave c: Autosave.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
