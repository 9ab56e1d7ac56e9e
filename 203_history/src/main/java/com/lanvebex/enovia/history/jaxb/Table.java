package com.lanvebex.enovia.history.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "adminProperties",
    "derivedtable",
    "columnList",
    "visibleUserList",
    "active"
})
@XmlRootElement(name = "table")
public class Table {

    // The adminProperties element is the only one marked required. The remaining elements are
    // optional and stay null when absent. Their output order follows propOrder, not the order in
    // which the fields are declared.
    @XmlElement(required = true)
    protected AdminProperties adminProperties;
    // The derivedtable element is plain text, and nothing here resolves it to another Table.
    protected String derivedtable;
    protected ColumnList columnList;
    protected VisibleUserList visibleUserList;
    // The active element is bound as an object, not a boolean. A table counts as active only by
    // this object being present.
    protected Active active;
    // The id is an attribute, so it is not part of propOrder. It is optional and may be null.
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
        // This may return null despite the required flag, because no validation runs on unmarshal
        // here.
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
     * Gets the value of the derivedtable property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDerivedtable() {
        // This returns the text unchanged, or null when it was absent.
        return derivedtable;
    }

    /**
     * Sets the value of the derivedtable property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDerivedtable(String value) {
        this.derivedtable = value;
    }

    /**
     * Gets the value of the columnList property.
     * 
     * @return
     *     possible object is
     *     {@link ColumnList }
     *     
     */
    public ColumnList getColumnList() {
        return columnList;
    }

    /**
     * Sets the value of the columnList property.
     * 
     * @param value
     *     allowed object is
     *     {@link ColumnList }
     *     
     */
    public void setColumnList(ColumnList value) {
        this.columnList = value;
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
     * Gets the value of the active property.
     * 
     * @return
     *     possible object is
     *     {@link Active }
     *     
     */
    public Active getActive() {
        // A null result means the active element was absent.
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
        // The id is stored as given, with no uniqueness check.
        this.id = value;
    }

}
