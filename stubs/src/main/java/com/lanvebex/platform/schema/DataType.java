/* Stand-in for the PLM platform's schema model: the type of a column's values. */
package com.lanvebex.platform.schema;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;

@XmlEnum
public enum DataType {
    @XmlEnumValue("int")
    INT,
    @XmlEnumValue("string")
    STRING,
    @XmlEnumValue("double")
    DOUBLE,
    @XmlEnumValue("date")
    DATE,
    @XmlEnumValue("boolean")
    BOOLEAN,
    @XmlEnumValue("binary")
    BINARY,
    @XmlEnumValue("blob")
    BLOB,
    @XmlEnumValue("clob")
    CLOB
}
