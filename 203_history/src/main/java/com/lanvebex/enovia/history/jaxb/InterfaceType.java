package com.lanvebex.enovia.history.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "adminProperties",
    "_abstract",
    "derivedFromInterface",
    "localAttributes",
    "attributeDefRefList",
    "methodList",
    "typeRefList",
    "allowAllTypes",
    "relationshipDefRefList",
    "allowAllRelationships",
    "pathDefRefList",
    "allowAllPathTypes",
    "resetonclone",
    "resetonrevision",
    "accessRuleRef"
})
@XmlRootElement(name = "interfaceType")
public class InterfaceType {

    @XmlElement(required = true)
    protected AdminProperties adminProperties;
    // This maps the XML element abstract to a field name that is legal in Java. Changing the name
    // attribute would change the element that is read and written.
    @XmlElement(name = "abstract")
    protected Abstract _abstract;
    // Every element after adminProperties is optional. Each one is null when absent, and nothing
    // ensures that paired options agree.
    protected DerivedFromInterface derivedFromInterface;
    protected LocalAttributes localAttributes;
    protected AttributeDefRefList attributeDefRefList;
    protected MethodList methodList;
    // typeRefList and allowAllTypes are independent fields. The binding allows both, either one,
    // or neither to be set.
    protected TypeRefList typeRefList;
    protected AllowAllTypes allowAllTypes;
    // relationshipDefRefList and allowAllRelationships are likewise independent. The code does not
    // make them exclusive.
    protected RelationshipDefRefList relationshipDefRefList;
    protected AllowAllRelationships allowAllRelationships;
    // pathDefRefList and allowAllPathTypes follow the same pattern. Neither is checked against the
    // other.
    protected PathDefRefList pathDefRefList;
    protected AllowAllPathTypes allowAllPathTypes;
    // Resetonclone and Resetonrevision are presence-only elements. A null value means the element
    // was not in the document.
    protected Resetonclone resetonclone;
    protected Resetonrevision resetonrevision;
    // accessRuleRef is a plain string reference. It is not resolved against any definition here.
    protected String accessRuleRef;
    // The id is the only attribute of interfaceType. It is null when the attribute is missing.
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
     * Obtient la valeur de la propriété abstract.
     * 
     * @return
     *     possible object is
     *     {@link Abstract }
     *     
     */
    public Abstract getAbstract() {
        // The accessor names use abstract without the underscore, so the bean property reads as
        // abstract even though the field is _abstract.
        return _abstract;
    }

    /**
     * Définit la valeur de la propriété abstract.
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
     * Obtient la valeur de la propriété derivedFromInterface.
     * 
     * @return
     *     possible object is
     *     {@link DerivedFromInterface }
     *     
     */
    public DerivedFromInterface getDerivedFromInterface() {
        return derivedFromInterface;
    }

    /**
     * Définit la valeur de la propriété derivedFromInterface.
     * 
     * @param value
     *     allowed object is
     *     {@link DerivedFromInterface }
     *     
     */
    public void setDerivedFromInterface(DerivedFromInterface value) {
        this.derivedFromInterface = value;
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
     * Obtient la valeur de la propriété methodList.
     * 
     * @return
     *     possible object is
     *     {@link MethodList }
     *     
     */
    public MethodList getMethodList() {
        return methodList;
    }

    /**
     * Définit la valeur de la propriété methodList.
     * 
     * @param value
     *     allowed object is
     *     {@link MethodList }
     *     
     */
    public void setMethodList(MethodList value) {
        this.methodList = value;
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
     * Obtient la valeur de la propriété pathDefRefList.
     * 
     * @return
     *     possible object is
     *     {@link PathDefRefList }
     *     
     */
    public PathDefRefList getPathDefRefList() {
        return pathDefRefList;
    }

    /**
     * Définit la valeur de la propriété pathDefRefList.
     * 
     * @param value
     *     allowed object is
     *     {@link PathDefRefList }
     *     
     */
    public void setPathDefRefList(PathDefRefList value) {
        this.pathDefRefList = value;
    }

    /**
     * Obtient la valeur de la propriété allowAllPathTypes.
     * 
     * @return
     *     possible object is
     *     {@link AllowAllPathTypes }
     *     
     */
    public AllowAllPathTypes getAllowAllPathTypes() {
        return allowAllPathTypes;
    }

    /**
     * Définit la valeur de la propriété allowAllPathTypes.
     * 
     * @param value
     *     allowed object is
     *     {@link AllowAllPathTypes }
     *     
     */
    public void setAllowAllPathTypes(AllowAllPathTypes value) {
        this.allowAllPathTypes = value;
    }

    /**
     * Obtient la valeur de la propriété resetonclone.
     * 
     * @return
     *     possible object is
     *     {@link Resetonclone }
     *     
     */
    public Resetonclone getResetonclone() {
        return resetonclone;
    }

    /**
     * Définit la valeur de la propriété resetonclone.
     * 
     * @param value
     *     allowed object is
     *     {@link Resetonclone }
     *     
     */
    public void setResetonclone(Resetonclone value) {
        this.resetonclone = value;
    }

    /**
     * Obtient la valeur de la propriété resetonrevision.
     * 
     * @return
     *     possible object is
     *     {@link Resetonrevision }
     *     
     */
    public Resetonrevision getResetonrevision() {
        return resetonrevision;
    }

    /**
     * Définit la valeur de la propriété resetonrevision.
     * 
     * @param value
     *     allowed object is
     *     {@link Resetonrevision }
     *     
     */
    public void setResetonrevision(Resetonrevision value) {
        this.resetonrevision = value;
    }

    /**
     * Obtient la valeur de la propriété accessRuleRef.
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
     * Définit la valeur de la propriété accessRuleRef.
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
