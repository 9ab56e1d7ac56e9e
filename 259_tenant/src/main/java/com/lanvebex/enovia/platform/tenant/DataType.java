/*
 * Enumerates the kinds of values a schema column can hold, each constant tied to the lowercase
 * word JAXB reads and writes for it in the XML.
 */
package com.lanvebex.enovia.platform.tenant;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for dataType: the type of the values a column holds.
 */
@XmlType(name = "dataType")
@XmlEnum
public enum DataType {

    @XmlEnumValue("int")
    INT("int"),
    @XmlEnumValue("string")
    STRING("string"),
    @XmlEnumValue("double")
    DOUBLE("double"),
    @XmlEnumValue("date")
    DATE("date"),
    @XmlEnumValue("boolean")
    BOOLEAN("boolean"),
    @XmlEnumValue("binary")
    BINARY("binary"),
    @XmlEnumValue("blob")
    BLOB("blob"),
    @XmlEnumValue("clob")
    CLOB("clob");
    private final String value;

    DataType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }
}
