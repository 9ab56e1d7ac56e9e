package com.lanvebex.enovia.history.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * Only name is required. The remaining children are optional and are written in this propOrder
 * sequence.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "name",
    "visibleUserList",
    "creationInfo",
    "modificationInfo",
    "hidden",
    "propertyList"
})
@XmlRootElement(name = "view")
public class View {

    @XmlElement(required = true)
    protected String name;
    // These nested objects stay null when their elements are absent, so check each one for null
    // before reading it.
    protected VisibleUserList visibleUserList;
    protected CreationInfo creationInfo;
    protected ModificationInfo modificationInfo;
    // Hidden is an element object whose presence or absence is what gets recorded.
    protected Hidden hidden;
    protected PropertyList propertyList;

    /**
     * Gets the value of the name property.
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
     * Sets the value of the name property.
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
     * Gets the value of the visibleUserList property.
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
     * Sets the value of the visibleUserList property.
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
     * Gets the value of the creationInfo property.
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
     * Sets the value of the creationInfo property.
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
     * Gets the value of the modificationInfo property.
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
     * Sets the value of the modificationInfo property.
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
     * Gets the value of the hidden property.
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
     * Sets the value of the hidden property.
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
     * Gets the value of the propertyList property.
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
     * Sets the value of the propertyList property.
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
