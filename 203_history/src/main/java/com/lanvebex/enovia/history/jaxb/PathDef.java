package com.lanvebex.enovia.history.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * Field access binding; propOrder lists the Java field name _abstract, not the element name, and
 * fixes the nine-element sequence.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "adminProperties",
    "accessRuleRef",
    "fromPathSide",
    "toPathSide",
    "_abstract",
    "allowservice",
    "localAttributes",
    "attributeDefRefList",
    "derivedFromPathType"
})
@XmlRootElement(name = "pathDef")
public class PathDef {

    // Required by the schema; nothing here rejects null.
    @XmlElement(required = true)
    protected AdminProperties adminProperties;
    // Optional reference kept as text; null omits the element.
    protected String accessRuleRef;
    // Both path sides are required by the schema but may still be set to null, which drops them
    // from the output.
    @XmlElement(required = true)
    protected FromPathSide fromPathSide;
    @XmlElement(required = true)
    protected ToPathSide toPathSide;
    // Maps to the element named abstract; the underscore field name avoids the Java keyword.
    @XmlElement(name = "abstract")
    protected Abstract _abstract;
    // Held as raw text with no boolean conversion; null omits the element.
    protected String allowservice;
    // The remaining children are optional and are left out when null.
    protected LocalAttributes localAttributes;
    protected AttributeDefRefList attributeDefRefList;
    protected DerivedFromPathType derivedFromPathType;
    // Optional attribute; null leaves the attribute out.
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
     * Gets the value of the accessRuleRef property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getAccessRuleRef() {
        return accessRuleRef;
    }

    /**
     * Sets the value of the accessRuleRef property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setAccessRuleRef(String value) {
        this.accessRuleRef = value;
    }

    /**
     * Gets the value of the fromPathSide property.
     * 
     * @return
     *     possible object is
     *     {@link FromPathSide }
     *     
     */
    public FromPathSide getFromPathSide() {
        return fromPathSide;
    }

    /**
     * Sets the value of the fromPathSide property.
     * 
     * @param value
     *     allowed object is
     *     {@link FromPathSide }
     *     
     */
    public void setFromPathSide(FromPathSide value) {
        this.fromPathSide = value;
    }

    /**
     * Gets the value of the toPathSide property.
     * 
     * @return
     *     possible object is
     *     {@link ToPathSide }
     *     
     */
    public ToPathSide getToPathSide() {
        return toPathSide;
    }

    /**
     * Sets the value of the toPathSide property.
     * 
     * @param value
     *     allowed object is
     *     {@link ToPathSide }
     *     
     */
    public void setToPathSide(ToPathSide value) {
        this.toPathSide = value;
    }

    /**
     * Gets the value of the abstract property.
     * 
     * @return
     *     possible object is
     *     {@link Abstract }
     *     
     */
    public Abstract getAbstract() {
        return _abstract;
    }

    /**
     * Sets the value of the abstract property.
     * 
     * @param value
     *     allowed object is
     *     {@link Abstract }
     *     
     */
    public void setAbstract(Abstract value) {
        this._abstract = value;
    }

    /**
     * Gets the value of the allowservice property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getAllowservice() {
        return allowservice;
    }

    /**
     * Sets the value of the allowservice property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setAllowservice(String value) {
        this.allowservice = value;
    }

    /**
     * Gets the value of the localAttributes property.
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
     * Sets the value of the localAttributes property.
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
     * Gets the value of the derivedFromPathType property.
     * 
     * @return
     *     possible object is
     *     {@link DerivedFromPathType }
     *     
     */
    public DerivedFromPathType getDerivedFromPathType() {
        return derivedFromPathType;
    }

    /**
     * Sets the value of the derivedFromPathType property.
     * 
     * @param value
     *     allowed object is
     *     {@link DerivedFromPathType }
     *     
     */
    public void setDerivedFromPathType(DerivedFromPathType value) {
        this.derivedFromPathType = value;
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
