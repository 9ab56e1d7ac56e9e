/*
 * Binds the routeUser XML element to an object that holds one child element, userRef. Because the
 * access type is FIELD, JAXB reads and writes the field directly.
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
@XmlRootElement(name = "routeUser")
public class RouteUser {

    // Marked required for schema purposes, but setUserRef stores any value, null included, without
    // a check.
    @XmlElement(required = true)
    protected String userRef;

    public String getUserRef() {
        return userRef;
    }

    public void setUserRef(String value) {
        this.userRef = value;
    }

}
