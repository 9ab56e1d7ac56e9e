package com.lanvebex.enovia.history.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "objectKind",
    "physicalid"
})
@XmlRootElement(name = "objectOwner")
public class ObjectOwner {

    // Both fields are required elements, but nothing here checks them, so either can be null after
    // unmarshalling.
    @XmlElement(required = true)
    protected String objectKind;
    // physicalid is kept as raw text; no format check is made here.
    @XmlElement(required = true)
    protected String physicalid;

    /**
     * Gets the value of the objectKind property.
     * 
     */
    public String getObjectKind() {
        return objectKind;
    }

    /**
     * Sets the value of the objectKind property.
     * 
     */
    public void setObjectKind(String value) {
        this.objectKind = value;
    }

    /**
     * Gets the value of the physicalid property.
     * 
     */
    public String getPhysicalid() {
        return physicalid;
    }

    /**
     * Sets the value of the physicalid property.
     * 
     */
    public void setPhysicalid(String value) {
        this.physicalid = value;
    }

}
