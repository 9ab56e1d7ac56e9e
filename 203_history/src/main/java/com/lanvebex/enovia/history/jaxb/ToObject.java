/*
 * Binds the toObject element, which holds an optional businessObjectRef and an optional
 * connectionObjectRef, written in that order.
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
@XmlRootElement(name = "toObject")
public class ToObject {

    // The two fields are independent: either, both or neither may be set, and null ones are left
    // out on output.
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
