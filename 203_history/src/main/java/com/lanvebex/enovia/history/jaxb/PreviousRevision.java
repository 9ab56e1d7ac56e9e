/*
 * Maps a <previousRevision> element that wraps one <businessObjectRef> child; JAXB reads and
 * writes the field directly, so the accessors serve only Java callers.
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
@XmlRootElement(name = "previousRevision")
public class PreviousRevision {

    // Flagged required, yet a null value simply makes the marshaller leave the child out.
    @XmlElement(required = true)
    protected BusinessObjectRef businessObjectRef;

    public BusinessObjectRef getBusinessObjectRef() {
        return businessObjectRef;
    }

    public void setBusinessObjectRef(BusinessObjectRef value) {
        this.businessObjectRef = value;
    }

}
