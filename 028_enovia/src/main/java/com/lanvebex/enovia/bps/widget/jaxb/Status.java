package com.lanvebex.enovia.bps.widget.jaxb;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * Status shown with a value (status and badgeStatus attributes of a value). No status is set by
 * the widget code itself; the values come with the definitions.
 */
@XmlType(name = "status")
@XmlEnum
public enum Status {
    /**
     * No constants are declared, so no status value maps to a constant of this enum.
     */
    ;
}
