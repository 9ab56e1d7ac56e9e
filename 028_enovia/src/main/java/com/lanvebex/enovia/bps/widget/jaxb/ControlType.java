/*
 * Maps the nine string values of the controlType XML type to Java constants, so JAXB reads and
 * writes each control as its exact lowercase token. Each constant keeps its token in value.
 * value() hands that token out, and fromValue() turns a token back into a constant by scanning
 * every constant in turn.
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
 * &lt;simpleType name="controlType">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="progressbar"/>
 *     &lt;enumeration value="button"/>
 *     &lt;enumeration value="textbox"/>
 *     &lt;enumeration value="textarea"/>
 *     &lt;enumeration value="checkbox"/>
 *     &lt;enumeration value="listbox"/>
 *     &lt;enumeration value="combobox"/>
 *     &lt;enumeration value="radiobutton"/>
 *     &lt;enumeration value="title"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </code>
 * 
 */
@XmlType(name = "controlType")
@XmlEnum
public enum ControlType {

    @XmlEnumValue("progressbar")
    PROGRESSBAR("progressbar"),
    @XmlEnumValue("button")
    BUTTON("button"),
    @XmlEnumValue("textbox")
    TEXTBOX("textbox"),
    @XmlEnumValue("textarea")
    TEXTAREA("textarea"),
    @XmlEnumValue("checkbox")
    CHECKBOX("checkbox"),
    @XmlEnumValue("listbox")
    LISTBOX("listbox"),
    @XmlEnumValue("combobox")
    COMBOBOX("combobox"),
    @XmlEnumValue("radiobutton")
    RADIOBUTTON("radiobutton"),
    @XmlEnumValue("title")
    TITLE("title");
    private final String value;

    ControlType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Matching is exact and case-sensitive: "button" gives BUTTON, while "Button" or " button"
     * matches nothing. A null argument matches no constant, because equals on a non-null token
     * returns false for null, so the scan ends at the throw below with the bad input as the
     * message.
     */
    public static ControlType fromValue(String v) {
        for (ControlType c: ControlType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
