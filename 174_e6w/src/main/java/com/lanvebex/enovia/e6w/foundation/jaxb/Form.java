package com.lanvebex.enovia.e6w.foundation.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlType;

/**
 * A form widget: the fields of one object.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "form")
public class Form
    extends DataContainer
{
}
