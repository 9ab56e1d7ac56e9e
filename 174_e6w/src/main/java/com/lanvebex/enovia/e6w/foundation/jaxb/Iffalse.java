package com.lanvebex.enovia.e6w.foundation.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlType;

/**
 * A group of widgets shown when the field does not have the value.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "iffalse")
public class Iffalse
    extends Ifcondition
{
}
