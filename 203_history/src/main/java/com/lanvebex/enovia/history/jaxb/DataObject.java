package com.lanvebex.enovia.history.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * Only name is required; value and typePattern are free text and are not validated against each
 * other.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "name",
    "description",
    "typePattern",
    "value",
    "visibleUserList",
    "creationInfo",
    "modificationInfo",
    "hidden",
    "propertyList"
})
@XmlRootElement(name = "dataObject")
public class DataObject {

    // A null name marshals as a missing element, which only schema validation catches.
    @XmlElement(required = true)
    protected String name;
    protected String description;
    protected String typePattern;
    // The field shares its name with the setter parameter, so the setter must assign through
    // this.value to avoid assigning the parameter to itself.
    protected String value;
    protected VisibleUserList visibleUserList;
    protected CreationInfo creationInfo;
    protected ModificationInfo modificationInfo;
    // Presence-based flag object; null means not hidden in the output.
    protected Hidden hidden;
    protected PropertyList propertyList;

    /**
     * Obtient la valeur de la propri茅t茅 name.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getName() {
        return name;
    }

    /**
     * D茅finit la valeur de la propri茅t茅 name.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setName(String value) {
        this.name = value;
    }

    /**
     * Obtient la valeur de la propri茅t茅 description.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDescription() {
        return description;
    }

    /**
     * D茅finit la valeur de la propri茅t茅 description.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDescription(String value) {
        this.description = value;
    }

    /**
     * Obtient la valeur de la propri茅t茅 typePattern.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTypePattern() {
        return typePattern;
    }

    /**
     * D茅finit la valeur de la propri茅t茅 typePattern.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTypePattern(String value) {
        this.typePattern = value;
    }

    /**
     * Obtient la valeur de la propri茅t茅 value.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getValue() {
        return value;
    }

    /**
     * D茅finit la valeur de la propri茅t茅 value.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Obtient la valeur de la propri茅t茅 visibleUserList.
     * 
     * @return
     *     possible object is
     *     {@link VisibleUserList }
     *     
     */
    public VisibleUserList getVisibleUserList() {
        return visibleUserList;
    }

    /**
     * D茅finit la valeur de la propri茅t茅 visibleUserList.
     * 
     * @param value
     *     allowed object is
     *     {@link VisibleUserList }
     *     
     */
    public void setVisibleUserList(VisibleUserList value) {
        this.visibleUserList = value;
    }

    /**
     * Obtient la valeur de la propri茅t茅 creationInfo.
     * 
     * @return
     *     possible object is
     *     {@link CreationInfo }
     *     
     */
    public CreationInfo getCreationInfo() {
        return creationInfo;
    }

    /**
     * D茅finit la valeur de la propri茅t茅 creationInfo.
     * 
     * @param value
     *     allowed object is
     *     {@link CreationInfo }
     *     
     */
    public void setCreationInfo(CreationInfo value) {
        this.creationInfo = value;
    }

    /**
     * Obtient la valeur de la propri茅t茅 modificationInfo.
     * 
     * @return
     *     possible object is
     *     {@link ModificationInfo }
     *     
     */
    public ModificationInfo getModificationInfo() {
        return modificationInfo;
    }

    /**
     * D茅finit la valeur de la propri茅t茅 modificationInfo.
     * 
     * @param value
     *     allowed object is
     *     {@link ModificationInfo }
     *     
     */
    public void setModificationInfo(ModificationInfo value) {
        this.modificationInfo = value;
    }

    /**
     * Obtient la valeur de la propri茅t茅 hidden.
     * 
     * @return
     *     possible object is
     *     {@link Hidden }
     *     
     */
    public Hidden getHidden() {
        return hidden;
    }

    /**
     * D茅finit la valeur de la propri茅t茅 hidden.
     * 
     * @param value
     *     allowed object is
     *     {@link Hidden }
     *     
     */
    public void setHidden(Hidden value) {
        this.hidden = value;
    }

    /**
     * Obtient la valeur de la propri茅t茅 propertyList.
     * 
     * @return
     *     possible object is
     *     {@link PropertyList }
     *     
     */
    public PropertyList getPropertyList() {
        return propertyList;
    }

    /**
     * D茅finit la valeur de la propri茅t茅 propertyList.
     * 
     * @param value
     *     allowed object is
     *     {@link PropertyList }
     *     
     */
    public void setPropertyList(PropertyList value) {
        this.propertyList = value;
    }

}
