package com.lanvebex.enovia.e6w.foundation.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlType;

/**
 * The licence a widget or service needs.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "license")
public class License
{
}
