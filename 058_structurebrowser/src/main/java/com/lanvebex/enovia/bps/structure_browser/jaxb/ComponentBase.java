package com.lanvebex.enovia.bps.structure_browser.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlType;

/**
 * Java binding of the ComponentBase type of the structure browser schema, as ObjectFactory creates it. No member of it is
 * read or written by the code, so it binds no content.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ComponentBase")
public class ComponentBase {
}
