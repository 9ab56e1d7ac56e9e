/*
 * Binds the expressionType XML string type to three constants, bus, rel and key, each holding its
 * schema token so JAXB and callers can convert both ways.
 */
package com.lanvebex.enovia.bps.widget.jaxb;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * สำหรับคลาสต่อไปนี้ที่รวมอยู่ในสคีมาใด ๆ
 * 
 * <p>
 * รายการต่อไปนี้สำหรับค่า ดึงออกมาจากคลาสนี้
 * 
 * <code>
 * &lt;simpleType name="expressionType">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="bus"/>
 *     &lt;enumeration value="rel"/>
 *     &lt;enumeration value="key"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </code>
 * 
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

    /**
     * Scans the three constants in declaration order and returns the first whose token equals v
     * exactly; "REL", null or any other string ends in IllegalArgumentException carrying v.
     */
    public static ExpressionType fromValue(String v) {
        for (ExpressionType c: ExpressionType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
