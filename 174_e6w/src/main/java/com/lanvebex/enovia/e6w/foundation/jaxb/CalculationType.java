/*
 * Enum of the four calculation kinds, each tied to its lowercase XML text.
 */
package com.lanvebex.enovia.e6w.foundation.jaxb;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "calculationType")
@XmlEnum
public enum CalculationType {

    @XmlEnumValue("average")
    AVERAGE("average"),
    @XmlEnumValue("maximum")
    MAXIMUM("maximum"),
    @XmlEnumValue("minimum")
    MINIMUM("minimum"),
    @XmlEnumValue("sum")
    SUM("sum");
    private final String value;

    CalculationType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Linear search over the constants with an exact, case-sensitive match, so "Sum" or null
     * throws IllegalArgumentException carrying the input.
     */
    public static CalculationType fromValue(String v) {
        for (CalculationType c: CalculationType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
