/*
 * Maps an <organization> XML element with one required <userRef> text child to a plain bean; FIELD
 * access makes JAXB bind the field directly, bypassing the getter and setter.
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
@XmlRootElement(name = "organization")
public class Organization {

    // The required flag is not enforced in this class; setUserRef accepts null.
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
