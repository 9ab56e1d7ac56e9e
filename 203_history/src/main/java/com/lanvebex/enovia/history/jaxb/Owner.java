/*
 * Maps an <owner> XML element, built like <organization>, to a bean whose single required
 * <userRef> string child JAXB binds through the field rather than the accessors.
 */
package com.lanvebex.enovia.history.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "userRef"
})
@XmlRootElement(name = "owner")
public class Owner {

    // A null value is still possible despite required = true, since nothing in this class checks
    // it.
    @XmlElement(required = true)
    protected String userRef;

    /**
     * Gets the value of the userRef property.
     * 
     */
    public String getUserRef() {
        return userRef;
    }

    /**
     * Sets the value of the userRef property.
     * 
     */
    public void setUserRef(String value) {
        this.userRef = value;
    }

}
