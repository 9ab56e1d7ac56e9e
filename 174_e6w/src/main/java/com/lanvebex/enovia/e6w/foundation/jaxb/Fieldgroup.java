package com.lanvebex.enovia.e6w.foundation.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlType;

/**
 * A group of widgets of a widget definition.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "group")
public class Fieldgroup
    extends BaseFieldgroup
{
}
