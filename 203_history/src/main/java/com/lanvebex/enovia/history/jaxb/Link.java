package com.lanvebex.enovia.history.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * A link has no id attribute. Its required type reference, linkTypeDefRef, is the only mandatory
 * content.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "linkTypeDefRef",
    "key",
    "serviceRef",
    "uri",
    "appData",
    "attributeList",
    "historyList"
})
@XmlRootElement(name = "link")
public class Link {

    // This field is required in the schema only. After reading a document that lacks the element,
    // it stays null.
    @XmlElement(required = true)
    protected String linkTypeDefRef;
    // key, serviceRef, uri and appData are optional plain strings. Each is null when the element
    // is missing.
    protected String key;
    protected String serviceRef;
    // uri is stored as text and not parsed as a URI. A malformed value passes through unchanged.
    protected String uri;
    protected String appData;
    // attributeList and historyList are optional wrappers. They are null rather than empty when
    // absent.
    protected AttributeList attributeList;
    protected HistoryList historyList;

    /**
     * Obtient la valeur de la propriété linkTypeDefRef.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLinkTypeDefRef() {
        return linkTypeDefRef;
    }

    /**
     * Définit la valeur de la propriété linkTypeDefRef.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLinkTypeDefRef(String value) {
        this.linkTypeDefRef = value;
    }

    /**
     * Obtient la valeur de la propriété key.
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
     * Définit la valeur de la propriété key.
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
     * Obtient la valeur de la propriété serviceRef.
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
     * Définit la valeur de la propriété serviceRef.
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
     * Obtient la valeur de la propriété uri.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getUri() {
        return uri;
    }

    /**
     * Définit la valeur de la propriété uri.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setUri(String value) {
        this.uri = value;
    }

    /**
     * Obtient la valeur de la propriété appData.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getAppData() {
        return appData;
    }

    /**
     * Définit la valeur de la propriété appData.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setAppData(String value) {
        this.appData = value;
    }

    /**
     * Obtient la valeur de la propriété attributeList.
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
     * Définit la valeur de la propriété attributeList.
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
     * Obtient la valeur de la propriété historyList.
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
     * Définit la valeur de la propriété historyList.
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
