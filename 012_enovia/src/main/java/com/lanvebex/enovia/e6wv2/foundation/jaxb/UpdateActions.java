/*
 * Update operations a service can apply, written to and read from XML by constant name.
 */
package com.lanvebex.enovia.e6wv2.foundation.jaxb;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "updateActions")
@XmlEnum
public enum UpdateActions{
	NONE,
	CREATE,MODIFY,DELETE,
	CONNECT,DISCONNECT,REVISE,COPY;

    public String value() {
        return name();
    }

    /**
     * Enum.valueOf is case-sensitive. An unknown name throws IllegalArgumentException, and null
     * throws NullPointerException.
     */
    public static UpdateActions fromValue(String v) {
        return valueOf(v);
    }
}
