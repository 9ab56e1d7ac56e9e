package com.lanvebex.enovia.history.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "name",
    "nodeType",
    "owner",
    "creationInfo",
    "modificationInfo",
    "nodeStatus",
    "attributeList",
    "historyList",
    "businessObjectRefList",
    "duration",
    "nodeList",
    "userRefList"
})
@XmlRootElement(name = "node")
public class Node {

    // name, nodeType, creationInfo and modificationInfo are the required children; everything else
    // may be null after unmarshalling.
    @XmlElement(required = true)
    protected String name;
    @XmlElement(required = true)
    protected String nodeType;
    // Optional owner; code reading it must handle null when the element is missing.
    protected Owner owner;
    @XmlElement(required = true)
    protected CreationInfo creationInfo;
    @XmlElement(required = true)
    protected ModificationInfo modificationInfo;
    // Status and duration are kept as unparsed text; no format is enforced here.
    protected String nodeStatus;
    protected AttributeList attributeList;
    protected HistoryList historyList;
    protected BusinessObjectRefList businessObjectRefList;
    protected String duration;
    // Nodes nest through NodeList, so a tree of any depth is possible; recursive walks should
    // expect deep or cyclic-free but unbounded nesting.
    protected NodeList nodeList;
    protected UserRefList userRefList;

    /**
     * Gets the value of the name property.
     * 
     */
    public String getName() {
        // Returns null if the required name was missing from the input, since nothing checks it.
        return name;
    }

    /**
     * Sets the value of the name property.
     * 
     */
    public void setName(String value) {
        this.name = value;
    }

    /**
     * Gets the value of the nodeType property.
     * 
     */
    public String getNodeType() {
        return nodeType;
    }

    /**
     * Sets the value of the nodeType property.
     * 
     */
    public void setNodeType(String value) {
        this.nodeType = value;
    }

    /**
     * Gets the value of the owner property.
     * 
     */
    public Owner getOwner() {
        return owner;
    }

    /**
     * Sets the value of the owner property.
     * 
     */
    public void setOwner(Owner value) {
        this.owner = value;
    }

    /**
     * Gets the value of the creationInfo property.
     * 
     */
    public CreationInfo getCreationInfo() {
        return creationInfo;
    }

    /**
     * Sets the value of the creationInfo property.
     * 
     */
    public void setCreationInfo(CreationInfo value) {
        this.creationInfo = value;
    }

    /**
     * Gets the value of the modificationInfo property.
     * 
     */
    public ModificationInfo getModificationInfo() {
        return modificationInfo;
    }

    /**
     * Sets the value of the modificationInfo property.
     * 
     */
    public void setModificationInfo(ModificationInfo value) {
        this.modificationInfo = value;
    }

    /**
     * Gets the value of the nodeStatus property.
     * 
     */
    public String getNodeStatus() {
        return nodeStatus;
    }

    /**
     * Sets the value of the nodeStatus property.
     * 
     */
    public void setNodeStatus(String value) {
        this.nodeStatus = value;
    }

    /**
     * Gets the value of the attributeList property.
     * 
     */
    public AttributeList getAttributeList() {
        return attributeList;
    }

    /**
     * Sets the value of the attributeList property.
     * 
     */
    public void setAttributeList(AttributeList value) {
        this.attributeList = value;
    }

    /**
     * Gets the value of the historyList property.
     * 
     */
    public HistoryList getHistoryList() {
        return historyList;
    }

    /**
     * Sets the value of the historyList property.
     * 
     */
    public void setHistoryList(HistoryList value) {
        this.historyList = value;
    }

    /**
     * Gets the value of the businessObjectRefList property.
     * 
     */
    public BusinessObjectRefList getBusinessObjectRefList() {
        return businessObjectRefList;
    }

    /**
     * Sets the value of the businessObjectRefList property.
     * 
     */
    public void setBusinessObjectRefList(BusinessObjectRefList value) {
        this.businessObjectRefList = value;
    }

    /**
     * Gets the value of the duration property.
     * 
     */
    public String getDuration() {
        return duration;
    }

    /**
     * Sets the value of the duration property.
     * 
     */
    public void setDuration(String value) {
        this.duration = value;
    }

    /**
     * Gets the value of the nodeList property.
     * 
     */
    public NodeList getNodeList() {
        // Returns null, not an empty NodeList, when the node has no children.
        return nodeList;
    }

    /**
     * Sets the value of the nodeList property.
     * 
     */
    public void setNodeList(NodeList value) {
        this.nodeList = value;
    }

    /**
     * Gets the value of the userRefList property.
     * 
     */
    public UserRefList getUserRefList() {
        // Returns null when no user references are present.
        return userRefList;
    }

    /**
     * Sets the value of the userRefList property.
     * 
     */
    public void setUserRefList(UserRefList value) {
        this.userRefList = value;
    }

}
