/* Stand-in for the PLM platform's schema model: how the tenant tools treat a table's rows. */
package com.lanvebex.platform.schema;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;

@XmlEnum
public enum TenantUtilsType {
    @XmlEnumValue("platform")
    PLATFORM,
    @XmlEnumValue("shared")
    SHARED,
    @XmlEnumValue("nonshared")
    NONSHARED,
    @XmlEnumValue("mixed")
    MIXED,
    @XmlEnumValue("skipcreated")
    SKIPCREATED
}
