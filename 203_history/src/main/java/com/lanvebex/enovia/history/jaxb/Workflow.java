package com.lanvebex.enovia.history.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * Fields are bound directly. propOrder fixes the output order, from processRef through nodeList,
 * and id is written as an attribute, so it is not listed there.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "processRef",
    "name",
    "vaultRef",
    "icon",
    "description",
    "nodeType",
    "owner",
    "creationInfo",
    "modificationInfo",
    "nodeStatus",
    "attributeList",
    "historyList",
    "businessObjectRefList",
    "nodeList"
})
@XmlRootElement(name = "workflow")
public class Workflow {

    // processRef, name, vaultRef, nodeType, creationInfo and modificationInfo are schema-required.
    // JAXB still leaves them null when they are missing, so code reading a Workflow should not
    // assume they are present.
    @XmlElement(required = true)
    protected String processRef;
    @XmlElement(required = true)
    protected String name;
    @XmlElement(required = true)
    protected String vaultRef;
    // The optional simple elements icon, description and nodeStatus are null when absent. An empty
    // element gives an empty string instead, so the two cases can be told apart.
    protected String icon;
    protected String description;
    @XmlElement(required = true)
    protected String nodeType;
    // owner is optional and is null when there is no owner element.
    protected Owner owner;
    @XmlElement(required = true)
    protected CreationInfo creationInfo;
    @XmlElement(required = true)
    protected ModificationInfo modificationInfo;
    protected String nodeStatus;
    // The list wrappers are not created on demand here, unlike the lists in the *List classes.
    // Each one stays null when its element is missing.
    protected AttributeList attributeList;
    protected HistoryList historyList;
    protected BusinessObjectRefList businessObjectRefList;
    protected NodeList nodeList;
    // An optional attribute, so it is null when absent. It is kept as text, and nothing checks
    // that id values are unique across documents.
    @XmlAttribute(name = "id")
    protected String id;

    /**
     * Gets the value of the processRef property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getProcessRef() {
        return processRef;
    }

    /**
     * Sets the value of the processRef property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setProcessRef(String value) {
        this.processRef = value;
    }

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
     * Gets the value of the vaultRef property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getVaultRef() {
        return vaultRef;
    }

    /**
     * Sets the value of the vaultRef property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setVaultRef(String value) {
        this.vaultRef = value;
    }

    /**
     * Gets the value of the icon property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getIcon() {
        return icon;
    }

    /**
     * Sets the value of the icon property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setIcon(String value) {
        this.icon = value;
    }

    /**
     * Gets the value of the description property.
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
     * Sets the value of the description property.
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
     * Gets the value of the nodeType property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getNodeType() {
        return nodeType;
    }

    /**
     * Sets the value of the nodeType property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setNodeType(String value) {
        this.nodeType = value;
    }

    /**
     * Gets the value of the owner property.
     * 
     * @return
     *     possible object is
     *     {@link Owner }
     *     
     */
    public Owner getOwner() {
        return owner;
    }

    /**
     * Sets the value of the owner property.
     * 
     * @param value
     *     allowed object is
     *     {@link Owner }
     *     
     */
    public void setOwner(Owner value) {
        this.owner = value;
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
     * Gets the value of the nodeStatus property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getNodeStatus() {
        return nodeStatus;
    }

    /**
     * Sets the value of the nodeStatus property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setNodeStatus(String value) {
        this.nodeStatus = value;
    }

    /**
     * Gets the value of the attributeList property.
     * 
     * @return
     *     possible object is
     *     {@link AttributeList }
     *     
     */
    public AttributeList getAttributeList() {
        return attributeList;
    }

    /**
     * Sets the value of the attributeList property.
     * 
     * @param value
     *     allowed object is
     *     {@link AttributeList }
     *     
     */
    public void setAttributeList(AttributeList value) {
        this.attributeList = value;
    }

    /**
     * Gets the value of the historyList property.
     * 
     * @return
     *     possible object is
     *     {@link HistoryList }
     *     
     */
    public HistoryList getHistoryList() {
        return historyList;
    }

    /**
     * Sets the value of the historyList property.
     * 
     * @param value
     *     allowed object is
     *     {@link HistoryList }
     *     
     */
    public void setHistoryList(HistoryList value) {
        this.historyList = value;
    }

    /**
     * Gets the value of the businessObjectRefList property.
     * 
     * @return
     *     possible object is
     *     {@link BusinessObjectRefList }
     *     
     */
    public BusinessObjectRefList getBusinessObjectRefList() {
        return businessObjectRefList;
    }

    /**
     * Sets the value of the businessObjectRefList property.
     * 
     * @param value
     *     allowed object is
     *     {@link BusinessObjectRefList }
     *     
     */
    public void setBusinessObjectRefList(BusinessObjectRefList value) {
        this.businessObjectRefList = value;
    }

    /**
     * Gets the value of the nodeList property.
     * 
     * @return
     *     possible object is
     *     {@link NodeList }
     *     
     */
    public NodeList getNodeList() {
        return nodeList;
    }

    /**
     * Sets the value of the nodeList property.
     * 
     * @param value
     *     allowed object is
     *     {@link NodeList }
     *     
     */
    public void setNodeList(NodeList value) {
        this.nodeList = value;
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
