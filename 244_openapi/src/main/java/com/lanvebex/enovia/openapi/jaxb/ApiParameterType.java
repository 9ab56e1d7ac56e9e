/*
 * Maps the four OpenAPI parameter locations to their lowercase XML values.
 */
package com.lanvebex.enovia.openapi.jaxb;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "ApiParameterType")
@XmlEnum
public enum ApiParameterType {

    @XmlEnumValue("query")
    QUERY("query"),
    @XmlEnumValue("header")
    HEADER("header"),
    @XmlEnumValue("path")
    PATH("path"),
    @XmlEnumValue("cookie")
    COOKIE("cookie");
    private final String value;

    ApiParameterType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Linear lookup by exact, case-sensitive value: "query" returns QUERY, while "Query" or null
     * matches nothing and throws IllegalArgumentException carrying the input.
     */
    public static ApiParameterType fromValue(String v) {
        for (ApiParameterType c: ApiParameterType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
