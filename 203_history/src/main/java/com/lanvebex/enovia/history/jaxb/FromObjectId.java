/*
 * Binds fromObjectId: a required physicalid child element held as text, and an optional type XML
 * attribute.
 */
package com.lanvebex.enovia.history.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "physicalid"
})
@XmlRootElement(name = "fromObjectId")
public class FromObjectId {

    @XmlElement(required = true)
    protected String physicalid;
    // An attribute, not a child element, so it is written on the fromObjectId tag itself; null
    // when the attribute is missing.
    @XmlAttribute(name = "type")
    protected String type;

    public String getPhysicalid() {
        return physicalid;
    }

    public void setPhysicalid(String value) {
        this.physicalid = value;
    }

    public String getType() {
        return type;
    }

    public void setType(String value) {
        this.type = value;
    }

}
