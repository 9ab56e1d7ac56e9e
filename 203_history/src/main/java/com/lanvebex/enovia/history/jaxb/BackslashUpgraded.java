/*
 * Binds the empty element backslashUpgraded to a fieldless class, so an unmarshalled instance only
 * shows that the element was present.
 */
package com.lanvebex.enovia.history.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "backslashUpgraded")
public class BackslashUpgraded {

}
