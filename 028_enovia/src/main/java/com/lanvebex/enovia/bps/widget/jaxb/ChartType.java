package com.lanvebex.enovia.bps.widget.jaxb;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * Type of a chart (type attribute of a chart); the widget code hands it on to the client as
 * defined and reads none itself.
 */
@XmlType(name = "chartType")
@XmlEnum
public enum ChartType {
    /**
     * No constants are declared, so no chart type value maps to a constant of this enum.
     */
    ;
}
