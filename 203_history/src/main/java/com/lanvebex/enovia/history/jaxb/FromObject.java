/*
 * Binds the fromObject element, holding an optional businessObjectRef followed by an optional
 * connectionObjectRef.
 */
package com.lanvebex.enovia.history.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "businessObjectRef",
    "connectionObjectRef"
})
@XmlRootElement(name = "fromObject")
public class FromObject {

    // Both fields may be set, or neither; the class does not make them mutually exclusive, so
    // callers must null-check each one.
    protected BusinessObjectRef businessObjectRef;
    protected ConnectionObjectRef connectionObjectRef;

    public BusinessObjectRef getBusinessObjectRef() {
        return businessObjectRef;
    }

    public void setBusinessObjectRef(BusinessObjectRef value) {
        this.businessObjectRef = value;
    }

    public ConnectionObjectRef getConnectionObjectRef() {
        return connectionObjectRef;
    }

    public void setConnectionObjectRef(ConnectionObjectRef value) {
        this.connectionObjectRef = value;
    }

}
