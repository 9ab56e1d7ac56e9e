/* Stand-in for the PLM platform's schema model: the kind of a table. */
package com.lanvebex.platform.schema;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;

@XmlEnum
public enum TableType {
    @XmlEnumValue("admin")
    ADMIN,
    @XmlEnumValue("lattice")
    LATTICE,
    @XmlEnumValue("store")
    STORE
}
