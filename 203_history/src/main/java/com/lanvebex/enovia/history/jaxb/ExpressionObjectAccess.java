/*
 * Maps the root element expressionObjectAccess to a JAXB class that holds no data.
 */
package com.lanvebex.enovia.history.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * Having no fields, it binds no attributes or children, so its presence is all it carries.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "expressionObjectAccess")
public class ExpressionObjectAccess {

}
