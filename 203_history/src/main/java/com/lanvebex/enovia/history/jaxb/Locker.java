package com.lanvebex.enovia.history.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "userRef"
})
@XmlRootElement(name = "locker")
public class Locker {

    // Marked required in the schema, but the setter accepts null and marshalling then leaves the
    // userRef element out.
    @XmlElement(required = true)
    protected String userRef;

    /**
     * Gets the value of the userRef property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getUserRef() {
        return userRef;
    }

    /**
     * Sets the value of the userRef property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setUserRef(String value) {
        this.userRef = value;
    }

}
