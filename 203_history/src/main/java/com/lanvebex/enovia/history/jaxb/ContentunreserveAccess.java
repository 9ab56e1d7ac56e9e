/*
 * Binds the XML element contentunreserveAccess to a fieldless type, so marshalling an instance
 * writes only an empty tag, never attributes or children.
 */
package com.lanvebex.enovia.history.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "contentunreserveAccess")
public class ContentunreserveAccess {


}
