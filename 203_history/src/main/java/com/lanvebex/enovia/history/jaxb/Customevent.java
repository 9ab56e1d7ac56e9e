package com.lanvebex.enovia.history.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * The schema element "interface" is a Java keyword, so the field is named _interface and mapped
 * back with an explicit element name.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "adminProperties",
    "_interface"
})
@XmlRootElement(name = "customevent")
public class Customevent {

    // Required by annotation, but nothing here enforces it.
    @XmlElement(required = true)
    protected AdminProperties adminProperties;
    // The explicit name keeps the XML element as "interface"; removing it would change the element
    // name to the field name.
    @XmlElement(name = "interface")
    protected String _interface;
    // Optional attribute, null when absent.
    @XmlAttribute(name = "id")
    protected String id;

    /**
     * Obtient la valeur de la propri茅t茅 adminProperties.
     * 
     * @return
     *     possible object is
     *     {@link AdminProperties }
     *     
     */
    public AdminProperties getAdminProperties() {
        return adminProperties;
    }

    /**
     * D茅finit la valeur de la propri茅t茅 adminProperties.
     * 
     * @param value
     *     allowed object is
     *     {@link AdminProperties }
     *     
     */
    public void setAdminProperties(AdminProperties value) {
        this.adminProperties = value;
    }

    /**
     * Obtient la valeur de la propri茅t茅 interface.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getInterface() {
        return _interface;
    }

    /**
     * D茅finit la valeur de la propri茅t茅 interface.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setInterface(String value) {
        this._interface = value;
    }

    /**
     * Obtient la valeur de la propri茅t茅 id.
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
     * D茅finit la valeur de la propri茅t茅 id.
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
