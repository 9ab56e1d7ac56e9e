package com.lanvebex.enovia.platform.tenant;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for tableType.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="tableType">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="admin"/>
 *     &lt;enumeration value="lattice"/>
 *     &lt;enumeration value="store"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 *  해당 테이블의 타입  
 */
@XmlType(name = "tableType")
@XmlEnum
public enum TableType {
    
    @XmlEnumValue("admin")
    ADMIN("admin"),
    @XmlEnumValue("lattice")
    LATTICE("lattice"),
    @XmlEnumValue("store")
    STORE("store");
    /**
     * The XML form of the constant, as given in the enum value annotation.
     */
    private final String value;

    TableType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Match is exact and case sensitive; an unknown or null value throws IllegalArgumentException.
     */
    public static TableType fromValue(String v) {
        for (TableType c: TableType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
