package com.lanvebex.enovia.bps.widget.jaxb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Style element of a widget; copied as defined from the widget structure to its data.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "style")
public class Style {

}
