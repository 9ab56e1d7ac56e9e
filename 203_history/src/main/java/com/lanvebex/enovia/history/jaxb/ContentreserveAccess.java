/*
 * Binds the XML element contentreserveAccess to a fieldless type, so marshalling an instance
 * writes a bare tag with no attributes or children.
 */
package com.lanvebex.enovia.history.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "contentreserveAccess")
public class ContentreserveAccess {


}
