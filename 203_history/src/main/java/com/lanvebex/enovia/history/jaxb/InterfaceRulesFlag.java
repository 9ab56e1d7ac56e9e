/*
 * Maps the XML element interfaceRulesFlag to a class with no fields, which is written out as an
 * empty tag.
 */
package com.lanvebex.enovia.history.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * An instance holds no data; it stands only for the element itself.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "interfaceRulesFlag")
public class InterfaceRulesFlag {


}
