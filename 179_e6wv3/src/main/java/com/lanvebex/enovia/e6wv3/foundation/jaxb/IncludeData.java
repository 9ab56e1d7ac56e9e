package com.lanvebex.enovia.e6wv3.foundation.jaxb;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

/**
 * Whether a field or related service is returned when the request names none ($fields, $include): yes and no
 * can be overridden by the request, always and never cannot, noPrivate is never returned and is left out of the
 * published documentation.
 */
@XmlType(name = "includeData")
@XmlEnum
public enum IncludeData {
    @XmlEnumValue("yes")
    YES("yes"),
    @XmlEnumValue("no")
    NO("no"),
    @XmlEnumValue("always")
    ALWAYS("always"),
    @XmlEnumValue("never")
    NEVER("never"),
    @XmlEnumValue("noPrivate")
    NO_PRIVATE("noPrivate");
    private final String value;

    IncludeData(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Matching is exact, so the mixed-case "noPrivate" must be written as is. "noprivate" or null
     * throws IllegalArgumentException.
     */
    public static IncludeData fromValue(String v) {
        for (IncludeData c : IncludeData.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }
}
