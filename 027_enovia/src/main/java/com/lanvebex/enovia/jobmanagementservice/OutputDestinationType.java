/*
 * Names the two kinds of output destination, a folder or a URI, and maps each to and from its XML
 * text.
 */
package com.lanvebex.enovia.jobmanagementservice;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "OutputDestinationType")
@XmlEnum
public enum OutputDestinationType {


    @XmlEnumValue("Folder")
    FOLDER("Folder"),
    @XmlEnumValue("Uri")
    URI("Uri");
    private final String value;

    OutputDestinationType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Only "Folder" and "Uri" match; "URI", null or any other text throws
     * IllegalArgumentException.
     */
    public static OutputDestinationType fromValue(String v) {
        for (OutputDestinationType c: OutputDestinationType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
