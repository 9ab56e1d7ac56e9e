/*
 * Binds the grantor element, which wraps one required userRef string; the accessors read and write
 * it unchecked.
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
@XmlRootElement(name = "grantor")
public class Grantor {

    // Null until set or unmarshalled; the required flag is not enforced by the setter, which
    // accepts null.
    @XmlElement(required = true)
    protected String userRef;

    public String getUserRef() {
        return userRef;
    }

    public void setUserRef(String value) {
        this.userRef = value;
    }

}
