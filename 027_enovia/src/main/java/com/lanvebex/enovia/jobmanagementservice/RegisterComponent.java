package com.lanvebex.enovia.jobmanagementservice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "request"
})
@XmlRootElement(name = "RegisterComponent")
public class RegisterComponent {

    // Wrapper for the operation's root element; the payload element is named "request" because no
    // name is given.
    protected RegisterComponentRequest request;

    /**
     * Gets the value of the request property.
     * 
     * @return
     *     possible object is
     *     {@link RegisterComponentRequest }
     *     
     */
    public RegisterComponentRequest getRequest() {
        return request;
    }

    /**
     * Sets the value of the request property.
     * 
     * @param value
     *     allowed object is
     *     {@link RegisterComponentRequest }
     *     
     */
    public void setRequest(RegisterComponentRequest value) {
        this.request = value;
    }

}
