/*
 * Wraps a single required businessObjectRef child inside a relatedObject element and binds it to a
 * BusinessObjectRef held in one field.
 */
package com.lanvebex.enovia.history.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "businessObjectRef"
})
@XmlRootElement(name = "relatedObject")
public class RelatedObject {

    // With field access, JAXB reads and writes this field directly rather than going through the
    // getter and setter below.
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
