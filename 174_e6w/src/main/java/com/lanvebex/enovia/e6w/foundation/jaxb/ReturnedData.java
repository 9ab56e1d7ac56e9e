/*
 * Maps the two returnedData XML strings, ids and idsAndData, to constants. JAXB reads the
 * annotations, and fromValue does the same lookup by hand.
 */
package com.lanvebex.enovia.e6w.foundation.jaxb;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "returnedData")
@XmlEnum
public enum ReturnedData {

    @XmlEnumValue("ids")
    IDS("ids"),
    @XmlEnumValue("idsAndData")
    IDS_AND_DATA("idsAndData");
    private final String value;

    ReturnedData(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Scans the constants with case-sensitive equals. Any other string, such as "IDS" or null,
     * throws IllegalArgumentException.
     */
    public static ReturnedData fromValue(String v) {
        for (ReturnedData c: ReturnedData.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
