/*
 * Enum of nine control kinds, from progressbar to title, each bound to its lowercase XML text.
 */
package com.lanvebex.enovia.e6w.foundation.jaxb;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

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
     * Walks values() and returns the constant whose text equals v exactly; different case, unknown
     * text or null throws IllegalArgumentException with v as the message, so "TextBox" fails while
     * "textbox" gives TEXTBOX.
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
