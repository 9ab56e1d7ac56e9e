package com.lanvebex.enovia.history.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * Field access binding; propOrder fixes the seven child elements in this sequence, and reordering
 * it changes the output.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "pathDefRef",
    "serviceRef",
    "key",
    "pathElementList",
    "interfaceTypeRefList",
    "attributeList",
    "historyList"
})
@XmlRootElement(name = "path")
public class Path {

    // Required by the schema; the setter still accepts null, which drops the element.
    @XmlElement(required = true)
    protected String pathDefRef;
    // Optional, like key below; a null value writes no element.
    protected String serviceRef;
    protected String key;
    // Required child; a null value is accepted here and omitted on output.
    @XmlElement(required = true)
    protected PathElementList pathElementList;
    // The last three children are optional and are left out when null.
    protected InterfaceTypeRefList interfaceTypeRefList;
    protected AttributeList attributeList;
    protected HistoryList historyList;

    /**
     * Gets the value of the pathDefRef property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPathDefRef() {
        return pathDefRef;
    }

    /**
     * Sets the value of the pathDefRef property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPathDefRef(String value) {
        this.pathDefRef = value;
    }

    /**
     * Gets the value of the serviceRef property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getServiceRef() {
        return serviceRef;
    }

    /**
     * Sets the value of the serviceRef property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setServiceRef(String value) {
        this.serviceRef = value;
    }

    /**
     * Gets the value of the key property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getKey() {
        return key;
    }

    /**
     * Sets the value of the key property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setKey(String value) {
        this.key = value;
    }

    /**
     * Gets the value of the pathElementList property.
     * 
     * @return
     *     possible object is
     *     {@link PathElementList }
     *     
     */
    public PathElementList getPathElementList() {
        return pathElementList;
    }

    /**
     * Sets the value of the pathElementList property.
     * 
     * @param value
     *     allowed object is
     *     {@link PathElementList }
     *     
     */
    public void setPathElementList(PathElementList value) {
        this.pathElementList = value;
    }

    /**
     * Gets the value of the interfaceTypeRefList property.
     * 
     * @return
     *     possible object is
     *     {@link InterfaceTypeRefList }
     *     
     */
    public InterfaceTypeRefList getInterfaceTypeRefList() {
        return interfaceTypeRefList;
    }

    /**
     * Sets the value of the interfaceTypeRefList property.
     * 
     * @param value
     *     allowed object is
     *     {@link InterfaceTypeRefList }
     *     
     */
    public void setInterfaceTypeRefList(InterfaceTypeRefList value) {
        this.interfaceTypeRefList = value;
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

}
