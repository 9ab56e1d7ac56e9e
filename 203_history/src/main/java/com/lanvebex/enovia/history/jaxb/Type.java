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
    "_abstract",
    "derivedFrom",
    "localAttributes",
    "attributeDefRefList",
    "localPathTypes",
    "methodList",
    "triggerList",
    "typeKind",
    "lowObjectCount",
    "suppressObjectHistory"
})
@XmlRootElement(name = "type")
public class Type {

    // Required element; it comes first in propOrder, so it is written before every other child.
    @XmlElement(required = true)
    protected AdminProperties adminProperties;
    // The field carries a leading underscore because abstract is a Java keyword; the annotation
    // restores the element name abstract in XML.
    @XmlElement(name = "abstract")
    protected Abstract _abstract;
    // Optional element; null after unmarshalling when the XML has no derivedFrom child.
    protected DerivedFrom derivedFrom;
    protected LocalAttributes localAttributes;
    // Reference list kept as its own object, with its own count attribute, separate from
    // localAttributes.
    protected AttributeDefRefList attributeDefRefList;
    protected LocalPathTypes localPathTypes;
    protected MethodList methodList;
    // Shares the TriggerList class, whose count attribute must be set by the caller before
    // marshalling.
    protected TriggerList triggerList;
    // Plain text element with no restriction here; any string, including empty, is accepted and
    // written back unchanged.
    protected String typeKind;
    // Element class whose presence, not content, is what gets recorded; null means the element is
    // left out.
    protected LowObjectCount lowObjectCount;
    // Same pattern as lowObjectCount: set an instance to emit the element, null to omit it.
    protected SuppressObjectHistory suppressObjectHistory;
    // Mapped as an XML attribute rather than an element, so it is outside propOrder and optional.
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
        // Assigns the keyword-named field; the setter name drops the underscore, so the bean
        // property is still called abstract.
        this._abstract = value;
    }

    /**
     * Gets the value of the derivedFrom property.
     *
     * @return
     *     possible object is
     *     {@link DerivedFrom }
     *
     */
    public DerivedFrom getDerivedFrom() {
        return derivedFrom;
    }

    /**
     * Sets the value of the derivedFrom property.
     *
     * @param value
     *     allowed object is
     *     {@link DerivedFrom }
     *
     */
    public void setDerivedFrom(DerivedFrom value) {
        this.derivedFrom = value;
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
     * Gets the value of the localPathTypes property.
     *
     * @return
     *     possible object is
     *     {@link LocalPathTypes }
     *
     */
    public LocalPathTypes getLocalPathTypes() {
        return localPathTypes;
    }

    /**
     * Sets the value of the localPathTypes property.
     *
     * @param value
     *     allowed object is
     *     {@link LocalPathTypes }
     *
     */
    public void setLocalPathTypes(LocalPathTypes value) {
        this.localPathTypes = value;
    }

    /**
     * Gets the value of the methodList property.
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
     * Sets the value of the methodList property.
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
     * Gets the value of the triggerList property.
     *
     * @return
     *     possible object is
     *     {@link TriggerList }
     *
     */
    public TriggerList getTriggerList() {
        return triggerList;
    }

    /**
     * Sets the value of the triggerList property.
     *
     * @param value
     *     allowed object is
     *     {@link TriggerList }
     *
     */
    public void setTriggerList(TriggerList value) {
        this.triggerList = value;
    }

    /**
     * Gets the value of the typeKind property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getTypeKind() {
        return typeKind;
    }

    /**
     * Sets the value of the typeKind property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setTypeKind(String value) {
        this.typeKind = value;
    }

    /**
     * Gets the value of the lowObjectCount property.
     *
     * @return
     *     possible object is
     *     {@link LowObjectCount }
     *
     */
    public LowObjectCount getLowObjectCount() {
        return lowObjectCount;
    }

    /**
     * Sets the value of the lowObjectCount property.
     *
     * @param value
     *     allowed object is
     *     {@link LowObjectCount }
     *
     */
    public void setLowObjectCount(LowObjectCount value) {
        this.lowObjectCount = value;
    }

    /**
     * Gets the value of the suppressObjectHistory property.
     *
     * @return
     *     possible object is
     *     {@link SuppressObjectHistory }
     *
     */
    public SuppressObjectHistory getSuppressObjectHistory() {
        return suppressObjectHistory;
    }

    /**
     * Sets the value of the suppressObjectHistory property.
     *
     * @param value
     *     allowed object is
     *     {@link SuppressObjectHistory }
     *
     */
    public void setSuppressObjectHistory(SuppressObjectHistory value) {
        this.suppressObjectHistory = value;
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
