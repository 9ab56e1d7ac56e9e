/*
 * Lists the three values allowed for a returnedData attribute, pairing each constant with its
 * exact schema string.
 */
package com.lanvebex.enovia.e6wv3.foundation.jaxb;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "returnedData")
@XmlEnum
public enum ReturnedData {

    @XmlEnumValue("ids")
    IDS("ids"),
    @XmlEnumValue("idsAndData")
    IDS_AND_DATA("idsAndData"),
    @XmlEnumValue("nonObjectData")
    NON_OBJECT_DATA("nonObjectData");
    private final String value;

    ReturnedData(String v)
    {
        value = v;
    }

    public String value()
    {
        return value;
    }

    /**
     * Matches by exact, case-sensitive string. An unknown value such as "IDS" throws
     * IllegalArgumentException with that string, and a null value also ends in the throw.
     */
    public static ReturnedData fromValue(String v)
    {
        for (ReturnedData c: ReturnedData.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
