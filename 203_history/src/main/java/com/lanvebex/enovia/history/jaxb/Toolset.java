package com.lanvebex.enovia.history.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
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
    "name",
    "active",
    "visibleUserList",
    "creationInfo",
    "modificationInfo",
    "hidden",
    "propertyList"
})
@XmlRootElement(name = "toolset")
public class Toolset {

    // Marked required, so the schema expects a name element; the setter still accepts null, and
    // nothing here checks it before marshalling.
    @XmlElement(required = true)
    protected String name;
    // The remaining elements have no required flag, so each may be absent from the XML and then
    // stays null after unmarshalling.
    protected Active active;
    protected VisibleUserList visibleUserList;
    // Field order in propOrder fixes element order on output; renaming or reordering a field means
    // updating propOrder to match, or JAXB rejects the class.
    protected CreationInfo creationInfo;
    protected ModificationInfo modificationInfo;
    // Hidden, like Active, is a separate element class; presence or absence of the element carries
    // the meaning, so null here means the element is omitted.
    protected Hidden hidden;
    // Holds the whole property list object; replacing it through the setter drops any entries
    // added to the previous instance.
    protected PropertyList propertyList;

    /**
     * Gets the value of the name property.
     *
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the value of the name property.
     *
     */
    public void setName(String value) {
        // Stores the value as given, with no trimming or validation; an empty string is written
        // out as an empty element.
        this.name = value;
    }

    /**
     * Gets the value of the active property.
     *
     * @return
     *     possible object is
     *     {@link Active }
     *
     */
    public Active getActive() {
        return active;
    }

    /**
     * Sets the value of the active property.
     *
     * @param value
     *     allowed object is
     *     {@link Active }
     *
     */
    public void setActive(Active value) {
        this.active = value;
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
