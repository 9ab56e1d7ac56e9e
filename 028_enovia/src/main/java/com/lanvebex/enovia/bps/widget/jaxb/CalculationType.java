/*
 * Maps the calculationType XML enumeration to Java constants, each holding its exact schema
 * string; fromValue turns a string back into its constant.
 */
package com.lanvebex.enovia.bps.widget.jaxb;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for calculationType.
 * 
 */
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

    public static CalculationType fromValue(String v) {
        for (CalculationType c: CalculationType.values()) {
            // Matching is exact and case-sensitive, so "sum" gives SUM but "Sum" throws; a null
            // argument also ends in the exception, since equals(null) is false.
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
