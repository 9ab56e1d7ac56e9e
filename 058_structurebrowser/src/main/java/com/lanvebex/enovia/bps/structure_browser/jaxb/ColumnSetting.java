/*
 * Binds five column setting labels to enum constants so JAXB reads and writes them by their exact
 * text, which matches the same labels in ENXSBComponentConstants. The value() method returns that
 * text, and fromValue maps text back to a constant.
 */
package com.lanvebex.enovia.bps.structure_browser.jaxb;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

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
     * Scans the constants in declaration order with a case-sensitive equals. Unknown or null text
     * throws IllegalArgumentException.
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
