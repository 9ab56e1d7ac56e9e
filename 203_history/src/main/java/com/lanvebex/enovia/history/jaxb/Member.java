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
    "adminRef",
    "protection"
})
@XmlRootElement(name = "member")
public class Member {

    // Both children are required by the schema but only convention enforces them; either can be
    // null after unmarshalling.
    @XmlElement(required = true)
    protected AdminRef adminRef;
    // The protection value is free text here; no set of allowed values is checked in this class.
    @XmlElement(required = true)
    protected String protection;

    /**
     * Gets the value of the adminRef property.
     *
     * @return
     *     possible object is
     *     {@link AdminRef }
     *
     */
    public AdminRef getAdminRef() {
        return adminRef;
    }

    /**
     * Sets the value of the adminRef property.
     *
     * @param value
     *     allowed object is
     *     {@link AdminRef }
     *
     */
    public void setAdminRef(AdminRef value) {
        this.adminRef = value;
    }

    /**
     * Gets the value of the protection property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getProtection() {
        return protection;
    }

    /**
     * Sets the value of the protection property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setProtection(String value) {
        this.protection = value;
    }

}
