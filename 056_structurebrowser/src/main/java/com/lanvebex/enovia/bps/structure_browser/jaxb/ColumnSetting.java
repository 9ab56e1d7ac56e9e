/*
 * Binds the column setting names used in the XML to enum constants: JAXB reads and writes the
 * @XmlEnumValue text, and fromValue maps that same text back.
 */
package com.lanvebex.enovia.bps.structure_browser.jaxb;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "ColumnSetting")
@XmlEnum
public enum ColumnSetting {

    @XmlEnumValue("Column Type") COLUMN_TYPE("Column Type"),
    @XmlEnumValue("Show Type Icon") SHOW_TYPE_ICON("Show Type Icon"),
    @XmlEnumValue("Show Alternate Icon") SHOW_ALTERNATE_ICON("Show Alternate Icon"),
    @XmlEnumValue("Type Icon Program") TYPE_ICON_PROGRAM("Type Icon Program"),
    @XmlEnumValue("Type Icon Function") TYPE_ICON_FUNCTION("Type Icon Function");
    private final String value;

    ColumnSetting(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Scans the constants in declaration order with an exact, case-sensitive match. An unknown
     * string throws IllegalArgumentException carrying that string, so "column type" fails; null
     * throws as well.
     */
    public static ColumnSetting fromValue(String v) {
        for (ColumnSetting c: ColumnSetting.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
