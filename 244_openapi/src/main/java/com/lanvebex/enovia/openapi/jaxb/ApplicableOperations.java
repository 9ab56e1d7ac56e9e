/*
 * Encodes nine combinations of an operation (Create, Modify, Read) and a marker (Yes, No,
 * Required), each written in XML as readable text such as Create (Required) rather than as the
 * constant name.
 */
package com.lanvebex.enovia.openapi.jaxb;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "applicableOperations")
@XmlEnum
public enum ApplicableOperations {

    @XmlEnumValue("Create (Yes)")
    CREATE_YES("Create (Yes)"),
    @XmlEnumValue("Create (No)")
    CREATE_NO("Create (No)"),
    @XmlEnumValue("Create (Required)")
    CREATE_REQUIRED("Create (Required)"),
    @XmlEnumValue("Modify (Yes)")
    MODIFY_YES("Modify (Yes)"),
    @XmlEnumValue("Modify (No)")
    MODIFY_NO("Modify (No)"),
    @XmlEnumValue("Modify (Required)")
    MODIFY_REQUIRED("Modify (Required)"),
    @XmlEnumValue("Read (Yes)")
    READ_YES("Read (Yes)"),
    @XmlEnumValue("Read (No)")
    READ_NO("Read (No)"),
    @XmlEnumValue("Read (Required)")
    READ_REQUIRED("Read (Required)");
    private final String value;

    ApplicableOperations(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Matching is exact on the full text, including the space and parentheses: "Read (Yes)" yields
     * READ_YES, but "Read(Yes)" or "read (yes)" throws IllegalArgumentException.
     */
    public static ApplicableOperations fromValue(String v) {
        for (ApplicableOperations c: ApplicableOperations.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
