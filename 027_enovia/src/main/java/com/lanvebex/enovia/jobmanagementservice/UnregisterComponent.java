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
@XmlRootElement(name = "UnregisterComponent")
public class UnregisterComponent {

    // Payload of the UnregisterComponent root element; left null if the request element is absent.
    protected UnregisterComponentRequest request;

    /**
     * Gets the value of the request property.
     * 
     * @return
     *     possible object is
     *     {@link UnregisterComponentRequest }
     *     
     */
    public UnregisterComponentRequest getRequest() {
        return request;
    }

    /**
     * Sets the value of the request property.
     * 
     * @param value
     *     allowed object is
     *     {@link UnregisterComponentRequest }
     *     
     */
    public void setRequest(UnregisterComponentRequest value) {
        this.request = value;
    }

}
