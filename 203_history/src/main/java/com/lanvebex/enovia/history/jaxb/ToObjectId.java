/*
 * Binds the toObjectId element: a required physicalid child element and an optional type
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
@XmlRootElement(name = "toObjectId")
public class ToObjectId {

    // Required in the schema only; without validation, a missing physicalid element leaves this
    // field null.
    @XmlElement(required = true)
    protected String physicalid;
    // Stored as free text, with no check of its value here.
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
