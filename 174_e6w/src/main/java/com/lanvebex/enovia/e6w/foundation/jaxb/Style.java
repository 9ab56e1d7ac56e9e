package com.lanvebex.enovia.e6w.foundation.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlType;

/**
 * The style of a widget.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "style")
public class Style
{
}
