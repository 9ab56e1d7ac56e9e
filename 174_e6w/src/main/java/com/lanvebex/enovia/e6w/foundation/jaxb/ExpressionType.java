package com.lanvebex.enovia.e6w.foundation.jaxb;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

/**
 * What a selectable expression is read on: the business object, the connection, or a key of the record.
 */
@XmlType(name = "expressionType")
@XmlEnum
public enum ExpressionType {
    @XmlEnumValue("bus")
    BUS("bus"),
    @XmlEnumValue("rel")
    REL("rel"),
    @XmlEnumValue("key")
    KEY("key");

    private final String value;

    ExpressionType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    public static ExpressionType fromValue(String v) {
        for (ExpressionType c : ExpressionType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }
}
