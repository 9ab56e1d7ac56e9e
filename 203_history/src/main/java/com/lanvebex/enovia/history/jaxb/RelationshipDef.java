package com.lanvebex.enovia.history.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * Field access with a fixed element order; the list names the field _abstract, not the XML name.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "adminProperties",
    "access",
    "accessRuleRef",
    "fromSide",
    "toSide",
    "localAttributes",
    "attributeDefRefList",
    "localPathTypes",
    "triggerList",
    "_abstract",
    "dynamic",
    "derivedFromRelationship",
    "preventDuplicates",
    "relationshipKind",
    "suppressObjectHistory"
})
@XmlRootElement(name = "relationshipDef")
public class RelationshipDef {

    // AdminProperties, fromSide and toSide are required by the schema, but they can still be null
    // without validation.
    @XmlElement(required = true)
    protected AdminProperties adminProperties;
    protected Access access;
    protected String accessRuleRef;
    @XmlElement(required = true)
    protected FromSide fromSide;
    @XmlElement(required = true)
    protected ToSide toSide;
    protected LocalAttributes localAttributes;
    protected AttributeDefRefList attributeDefRefList;
    protected LocalPathTypes localPathTypes;
    protected TriggerList triggerList;
    // The field takes an underscore because abstract is a Java keyword, and the name attribute
    // restores the XML element name.
    @XmlElement(name = "abstract")
    protected Abstract _abstract;
    // The remaining elements are optional and are omitted on output when null.
    protected Dynamic dynamic;
    protected DerivedFromRelationship derivedFromRelationship;
    protected PreventDuplicates preventDuplicates;
    // Kept as free text, with no check on its allowed values.
    protected String relationshipKind;
    protected SuppressObjectHistory suppressObjectHistory;
    // An optional id attribute, outside propOrder.
    @XmlAttribute(name = "id")
    protected String id;

    /**
     * Gets the value of the adminProperties property.
     * 
     */
    public AdminProperties getAdminProperties() {
        return adminProperties;
    }

    /**
     * Sets the value of the adminProperties property.
     * 
     */
    public void setAdminProperties(AdminProperties value) {
        this.adminProperties = value;
    }

    /**
     * Gets the value of the access property.
     * 
     */
    public Access getAccess() {
        return access;
    }

    /**
     * Sets the value of the access property.
     * 
     */
    public void setAccess(Access value) {
        this.access = value;
    }

    /**
     * Gets the value of the accessRuleRef property.
     * 
     */
    public String getAccessRuleRef() {
        return accessRuleRef;
    }

    /**
     * Sets the value of the accessRuleRef property.
     * 
     */
    public void setAccessRuleRef(String value) {
        this.accessRuleRef = value;
    }

    /**
     * Gets the value of the fromSide property.
     * 
     */
    public FromSide getFromSide() {
        return fromSide;
    }

    /**
     * Sets the value of the fromSide property.
     * 
     */
    public void setFromSide(FromSide value) {
        this.fromSide = value;
    }

    /**
     * Gets the value of the toSide property.
     * 
     */
    public ToSide getToSide() {
        return toSide;
    }

    /**
     * Sets the value of the toSide property.
     * 
     */
    public void setToSide(ToSide value) {
        this.toSide = value;
    }

    /**
     * Gets the value of the localAttributes property.
     * 
     */
    public LocalAttributes getLocalAttributes() {
        return localAttributes;
    }

    /**
     * Sets the value of the localAttributes property.
     * 
     */
    public void setLocalAttributes(LocalAttributes value) {
        this.localAttributes = value;
    }

    /**
     * Gets the value of the attributeDefRefList property.
     * 
     */
    public AttributeDefRefList getAttributeDefRefList() {
        return attributeDefRefList;
    }

    /**
     * Sets the value of the attributeDefRefList property.
     * 
     */
    public void setAttributeDefRefList(AttributeDefRefList value) {
        this.attributeDefRefList = value;
    }

    /**
     * Gets the value of the localPathTypes property.
     * 
     */
    public LocalPathTypes getLocalPathTypes() {
        return localPathTypes;
    }

    /**
     * Sets the value of the localPathTypes property.
     * 
     */
    public void setLocalPathTypes(LocalPathTypes value) {
        this.localPathTypes = value;
    }

    /**
     * Gets the value of the triggerList property.
     * 
     */
    public TriggerList getTriggerList() {
        return triggerList;
    }

    /**
     * Sets the value of the triggerList property.
     * 
     */
    public void setTriggerList(TriggerList value) {
        this.triggerList = value;
    }

    /**
     * Gets the value of the abstract property.
     * 
     */
    public Abstract getAbstract() {
        // Maps to the abstract element through the _abstract field.
        return _abstract;
    }

    /**
     * Sets the value of the abstract property.
     * 
     */
    public void setAbstract(Abstract value) {
        this._abstract = value;
    }

    /**
     * Gets the value of the dynamic property.
     * 
     */
    public Dynamic getDynamic() {
        return dynamic;
    }

    /**
     * Sets the value of the dynamic property.
     * 
     */
    public void setDynamic(Dynamic value) {
        this.dynamic = value;
    }

    /**
     * Gets the value of the derivedFromRelationship property.
     * 
     */
    public DerivedFromRelationship getDerivedFromRelationship() {
        return derivedFromRelationship;
    }

    /**
     * Sets the value of the derivedFromRelationship property.
     * 
     */
    public void setDerivedFromRelationship(DerivedFromRelationship value) {
        this.derivedFromRelationship = value;
    }

    /**
     * Gets the value of the preventDuplicates property.
     * 
     */
    public PreventDuplicates getPreventDuplicates() {
        return preventDuplicates;
    }

    /**
     * Sets the value of the preventDuplicates property.
     * 
     */
    public void setPreventDuplicates(PreventDuplicates value) {
        this.preventDuplicates = value;
    }

    /**
     * Gets the value of the relationshipKind property.
     * 
     */
    public String getRelationshipKind() {
        return relationshipKind;
    }

    /**
     * Sets the value of the relationshipKind property.
     * 
     */
    public void setRelationshipKind(String value) {
        this.relationshipKind = value;
    }

    /**
     * Gets the value of the suppressObjectHistory property.
     * 
     */
    public SuppressObjectHistory getSuppressObjectHistory() {
        return suppressObjectHistory;
    }

    /**
     * Sets the value of the suppressObjectHistory property.
     * 
     */
    public void setSuppressObjectHistory(SuppressObjectHistory value) {
        this.suppressObjectHistory = value;
    }

    /**
     * Gets the value of the id property.
     * 
     */
    public String getId() {
        return id;
    }

    /**
     * Sets the value of the id property.
     * 
     */
    public void setId(String value) {
        this.id = value;
    }

}
