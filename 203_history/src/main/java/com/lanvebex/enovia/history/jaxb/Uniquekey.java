package com.lanvebex.enovia.history.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for anonymous complex type.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "adminProperties",
    "global",
    "typeRefList",
    "relationshipDefRef",
    "interfaceTypeRef",
    "attributeDefRefList"
})
@XmlRootElement(name = "uniquekey")
public class Uniquekey {

    // Only required element of a uniquekey; all other children may be missing.
    @XmlElement(required = true)
    protected AdminProperties adminProperties;
    // Global is an element class; an instance being present, not any value it holds, marks the key
    // in XML.
    protected Global global;
    // Nested list with its own count; null means no typeRefList element at all, not an empty one.
    protected TypeRefList typeRefList;
    // Kept as a bare string reference; nothing here checks that it names an existing definition.
    protected String relationshipDefRef;
    // Like relationshipDefRef, a plain text reference whose target is not resolved by this class.
    protected String interfaceTypeRef;
    // Placed last in propOrder, so it is written after both reference strings.
    protected AttributeDefRefList attributeDefRefList;
    // Optional attribute outside propOrder; left null when the XML has no id.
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
     * Gets the value of the global property.
     *
     * @return
     *     possible object is
     *     {@link Global }
     *
     */
    public Global getGlobal() {
        return global;
    }

    /**
     * Sets the value of the global property.
     *
     * @param value
     *     allowed object is
     *     {@link Global }
     *
     */
    public void setGlobal(Global value) {
        this.global = value;
    }

    /**
     * Gets the value of the typeRefList property.
     *
     * @return
     *     possible object is
     *     {@link TypeRefList }
     *
     */
    public TypeRefList getTypeRefList() {
        return typeRefList;
    }

    /**
     * Sets the value of the typeRefList property.
     *
     * @param value
     *     allowed object is
     *     {@link TypeRefList }
     *
     */
    public void setTypeRefList(TypeRefList value) {
        this.typeRefList = value;
    }

    /**
     * Gets the value of the relationshipDefRef property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getRelationshipDefRef() {
        return relationshipDefRef;
    }

    /**
     * Sets the value of the relationshipDefRef property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setRelationshipDefRef(String value) {
        this.relationshipDefRef = value;
    }

    /**
     * Gets the value of the interfaceTypeRef property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getInterfaceTypeRef() {
        return interfaceTypeRef;
    }

    /**
     * Sets the value of the interfaceTypeRef property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setInterfaceTypeRef(String value) {
        this.interfaceTypeRef = value;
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
