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
    "businessObjectRef"
})
@XmlRootElement(name = "nextRevision")
public class NextRevision {

    // Required reference to the next revision; it is still null after unmarshalling input that
    // omits it, so check before use.
    @XmlElement(required = true)
    protected BusinessObjectRef businessObjectRef;

    /**
     * Gets the value of the businessObjectRef property.
     * 
     */
    public BusinessObjectRef getBusinessObjectRef() {
        return businessObjectRef;
    }

    /**
     * Sets the value of the businessObjectRef property.
     * 
     */
    public void setBusinessObjectRef(BusinessObjectRef value) {
        this.businessObjectRef = value;
    }

}
