/*
 * Lists the kinds of value a metadata entry can declare, maps each to its XML text, and looks a
 * kind up from that text.
 */
package com.lanvebex.enovia.jobmanagementservice;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "MetadataType")
@XmlEnum
public enum MetadataType {


    @XmlEnumValue("Unknown")
    UNKNOWN("Unknown"),
    /**
     * This constant has no XmlEnumValue, so JAXB uses the constant name, which is the same text,
     * XML, that value holds.
     */
    XML("XML"),
    @XmlEnumValue("String")
    STRING("String"),
    @XmlEnumValue("Integer")
    INTEGER("Integer"),
    @XmlEnumValue("Double")
    DOUBLE("Double"),
    @XmlEnumValue("Boolean")
    BOOLEAN("Boolean"),
    @XmlEnumValue("Guid")
    GUID("Guid"),
    @XmlEnumValue("ReplacementVariables")
    REPLACEMENT_VARIABLES("ReplacementVariables");
    private final String value;

    MetadataType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * The match is exact and case-sensitive; unknown text or null throws IllegalArgumentException.
     */
    public static MetadataType fromValue(String v) {
        for (MetadataType c: MetadataType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
