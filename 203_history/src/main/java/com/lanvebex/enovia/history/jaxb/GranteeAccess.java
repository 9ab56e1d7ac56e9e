/*
 * Binds the granteeAccess element, which wraps one required Access child; the accessors store and
 * return it unchanged.
 */
package com.lanvebex.enovia.history.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "access"
})
@XmlRootElement(name = "granteeAccess")
public class GranteeAccess {

    // Null until set or unmarshalled; the setter accepts null, so callers must check before
    // reading through it.
    @XmlElement(required = true)
    protected Access access;

    public Access getAccess() {
        return access;
    }

    public void setAccess(Access value) {
        this.access = value;
    }

}
