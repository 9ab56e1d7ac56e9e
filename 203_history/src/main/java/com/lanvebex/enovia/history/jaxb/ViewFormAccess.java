/*
 * Maps the root element viewFormAccess to a fieldless class, so any child content is dropped on
 * unmarshal and an empty tag is written back.
 */
package com.lanvebex.enovia.history.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "viewFormAccess")
public class ViewFormAccess {

}
