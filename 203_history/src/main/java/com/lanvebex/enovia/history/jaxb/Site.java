package com.lanvebex.enovia.history.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "adminProperties"
})
@XmlRootElement(name = "site")
public class Site {

    // With field access, JAXB reads and writes this field directly, so the accessors below are
    // never involved in binding. The field is named in propOrder, so renaming it means updating
    // that list as well. Marking it required affects the generated schema, but an unmarshalled
    // document without the element still leaves the field null.
    @XmlElement(required = true)
    protected AdminProperties adminProperties;
    // The id is an XML attribute, so it stays outside propOrder. It has no required flag, so null
    // is a normal value for it.
    @XmlAttribute(name = "id")
    protected String id;

    /**
     * Gets the value of the adminProperties property.
     * 
     * @return
     *     possible object is
     *     {@link AdminProperties }
     *     
     */
    public AdminProperties getAdminProperties() {
        // This can return null when the element was absent, because the getter does not fill in a
        // default.
        return adminProperties;
    }

    /**
     * Sets the value of the adminProperties property.
     * 
     * @param value
     *     allowed object is
     *     {@link AdminProperties }
     *     
     */
    public void setAdminProperties(AdminProperties value) {
        // The value is stored as given, so a null here means the required element will be left out
        // when marshalling.
        this.adminProperties = value;
    }

    /**
     * Gets the value of the id property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getId() {
        return id;
    }

    /**
     * Sets the value of the id property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setId(String value) {
        this.id = value;
    }

}
