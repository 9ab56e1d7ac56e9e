package com.lanvebex.enovia.history.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * Fields are bound directly by JAXB, so renaming a field changes nothing in the XML, but removing
 * or retyping one does. The propOrder list must name every bound element field, and it fixes the
 * order in which children are written.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "adminProperties",
    "unique",
    "attributeDefRefList"
})
@XmlRootElement(name = "index")
public class Index {

    // Being required only affects the generated schema and the output. Unmarshalling does not
    // reject a document that lacks this element, so the field can still be null.
    @XmlElement(required = true)
    protected AdminProperties adminProperties;
    // This element is optional. It stays null when it is absent, so callers must check for null
    // before using it.
    protected Unique unique;
    protected AttributeDefRefList attributeDefRefList;
    // The id is an attribute of the index element, not a child element. It is null when the
    // attribute is missing.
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
        this.adminProperties = value;
    }

    /**
     * Gets the value of the unique property.
     * 
     * @return
     *     possible object is
     *     {@link Unique }
     *     
     */
    public Unique getUnique() {
        return unique;
    }

    /**
     * Sets the value of the unique property.
     * 
     * @param value
     *     allowed object is
     *     {@link Unique }
     *     
     */
    public void setUnique(Unique value) {
        this.unique = value;
    }

    /**
     * Gets the value of the attributeDefRefList property.
     * 
     * @return
     *     possible object is
     *     {@link AttributeDefRefList }
     *     
     */
    public AttributeDefRefList getAttributeDefRefList() {
        return attributeDefRefList;
    }

    /**
     * Sets the value of the attributeDefRefList property.
     * 
     * @param value
     *     allowed object is
     *     {@link AttributeDefRefList }
     *     
     */
    public void setAttributeDefRefList(AttributeDefRefList value) {
        this.attributeDefRefList = value;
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
