/*
 * Binds the set XML element, written in propOrder order. It has a required name, then optional
 * business object references, visible users, creation and modification info, a hidden child and a
 * property list. Each nested value is another bound class of this package and stays null when its
 * element is missing.
 */
package com.lanvebex.enovia.history.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * The simple name matches java.util.Set. Within this package the bare name Set means this class,
 * but a file that imports java.util.Set gets that type instead. SetList imports only ArrayList and
 * List, so its List<Set> means this class.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "name",
    "businessObjectRefList",
    "visibleUserList",
    "creationInfo",
    "modificationInfo",
    "hidden",
    "propertyList"
})
@XmlRootElement(name = "set")
public class Set {

    // Required only for schema purposes; setName stores null as readily as any string.
    @XmlElement(required = true)
    protected String name;
    protected BusinessObjectRefList businessObjectRefList;
    protected VisibleUserList visibleUserList;
    protected CreationInfo creationInfo;
    protected ModificationInfo modificationInfo;
    // hidden holds a Hidden object rather than a boolean and stays null when the element is
    // absent.
    protected Hidden hidden;
    protected PropertyList propertyList;

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public BusinessObjectRefList getBusinessObjectRefList() {
        return businessObjectRefList;
    }

    public void setBusinessObjectRefList(BusinessObjectRefList value) {
        this.businessObjectRefList = value;
    }

    public VisibleUserList getVisibleUserList() {
        return visibleUserList;
    }

    public void setVisibleUserList(VisibleUserList value) {
        this.visibleUserList = value;
    }

    public CreationInfo getCreationInfo() {
        return creationInfo;
    }

    public void setCreationInfo(CreationInfo value) {
        this.creationInfo = value;
    }

    public ModificationInfo getModificationInfo() {
        return modificationInfo;
    }

    public void setModificationInfo(ModificationInfo value) {
        this.modificationInfo = value;
    }

    public Hidden getHidden() {
        return hidden;
    }

    public void setHidden(Hidden value) {
        this.hidden = value;
    }

    public PropertyList getPropertyList() {
        return propertyList;
    }

    public void setPropertyList(PropertyList value) {
        this.propertyList = value;
    }

}
