package com.lanvebex.enovia.history.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * The propOrder list interleaves the allowAll flags with their reference lists. Reordering it
 * changes the order of the output elements.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "adminProperties",
    "allowAllTypes",
    "typeRefList",
    "allowAllRelationships",
    "relationshipDefRefList",
    "localAttributes",
    "attributeDefRefList"
})
@XmlRootElement(name = "linkTypeDef")
public class LinkTypeDef {

    // adminProperties is the only required element. It can still be null after unmarshalling a
    // document that lacks it.
    @XmlElement(required = true)
    protected AdminProperties adminProperties;
    // allowAllTypes and typeRefList are separate optional elements. Nothing stops both from being
    // present at once.
    protected AllowAllTypes allowAllTypes;
    protected TypeRefList typeRefList;
    // allowAllRelationships and relationshipDefRefList are also independent. The binding accepts
    // any combination of the two.
    protected AllowAllRelationships allowAllRelationships;
    protected RelationshipDefRefList relationshipDefRefList;
    // localAttributes and attributeDefRefList are optional. Each is null when absent, and neither
    // is created on access.
    protected LocalAttributes localAttributes;
    protected AttributeDefRefList attributeDefRefList;
    // The id is an optional attribute of linkTypeDef. A Link refers to a type definition through
    // its linkTypeDefRef string, but nothing in this binding checks that reference against this
    // id.
    @XmlAttribute(name = "id")
    protected String id;

    /**
     * Obtient la valeur de la propriété adminProperties.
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
     * Définit la valeur de la propriété adminProperties.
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
     * Obtient la valeur de la propriété allowAllTypes.
     * 
     * @return
     *     possible object is
     *     {@link AllowAllTypes }
     *     
     */
    public AllowAllTypes getAllowAllTypes() {
        return allowAllTypes;
    }

    /**
     * Définit la valeur de la propriété allowAllTypes.
     * 
     * @param value
     *     allowed object is
     *     {@link AllowAllTypes }
     *     
     */
    public void setAllowAllTypes(AllowAllTypes value) {
        this.allowAllTypes = value;
    }

    /**
     * Obtient la valeur de la propriété typeRefList.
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
     * Définit la valeur de la propriété typeRefList.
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
     * Obtient la valeur de la propriété allowAllRelationships.
     * 
     * @return
     *     possible object is
     *     {@link AllowAllRelationships }
     *     
     */
    public AllowAllRelationships getAllowAllRelationships() {
        return allowAllRelationships;
    }

    /**
     * Définit la valeur de la propriété allowAllRelationships.
     * 
     * @param value
     *     allowed object is
     *     {@link AllowAllRelationships }
     *     
     */
    public void setAllowAllRelationships(AllowAllRelationships value) {
        this.allowAllRelationships = value;
    }

    /**
     * Obtient la valeur de la propriété relationshipDefRefList.
     * 
     * @return
     *     possible object is
     *     {@link RelationshipDefRefList }
     *     
     */
    public RelationshipDefRefList getRelationshipDefRefList() {
        return relationshipDefRefList;
    }

    /**
     * Définit la valeur de la propriété relationshipDefRefList.
     * 
     * @param value
     *     allowed object is
     *     {@link RelationshipDefRefList }
     *     
     */
    public void setRelationshipDefRefList(RelationshipDefRefList value) {
        this.relationshipDefRefList = value;
    }

    /**
     * Obtient la valeur de la propriété localAttributes.
     * 
     * @return
     *     possible object is
     *     {@link LocalAttributes }
     *     
     */
    public LocalAttributes getLocalAttributes() {
        return localAttributes;
    }

    /**
     * Définit la valeur de la propriété localAttributes.
     * 
     * @param value
     *     allowed object is
     *     {@link LocalAttributes }
     *     
     */
    public void setLocalAttributes(LocalAttributes value) {
        this.localAttributes = value;
    }

    /**
     * Obtient la valeur de la propriété attributeDefRefList.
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
     * Définit la valeur de la propriété attributeDefRefList.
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
     * Obtient la valeur de la propriété id.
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
     * Définit la valeur de la propriété id.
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
