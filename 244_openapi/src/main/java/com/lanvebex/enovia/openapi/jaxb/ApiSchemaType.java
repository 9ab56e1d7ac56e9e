/*
 * Maps the six OpenAPI primitive schema types to their lowercase XML values, used as the type
 * attribute of ApiSchema.
 */
package com.lanvebex.enovia.openapi.jaxb;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "ApiSchemaType")
@XmlEnum
public enum ApiSchemaType {

    @XmlEnumValue("array")
    ARRAY("array"),
    @XmlEnumValue("boolean")
    BOOLEAN("boolean"),
    @XmlEnumValue("integer")
    INTEGER("integer"),
    @XmlEnumValue("number")
    NUMBER("number"),
    @XmlEnumValue("object")
    OBJECT("object"),
    @XmlEnumValue("string")
    STRING("string");
    private final String value;

    ApiSchemaType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Exact, case-sensitive match on the XML value: "object" yields OBJECT, while "Object" throws
     * IllegalArgumentException with the input as its message, so callers must pass the lowercase
     * form.
     */
    public static ApiSchemaType fromValue(String v) {
        for (ApiSchemaType c: ApiSchemaType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
