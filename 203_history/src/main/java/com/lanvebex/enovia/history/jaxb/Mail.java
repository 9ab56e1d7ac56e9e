package com.lanvebex.enovia.history.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "datetime",
    "businessObjectRefList",
    "toList",
    "ccList",
    "from",
    "subject",
    "message"
})
@XmlRootElement(name = "mail")
public class Mail {

    // The date and time are kept as plain text with no parsing, so any format in the document is
    // carried through unchanged.
    @XmlElement(required = true)
    protected String datetime;
    // The optional child elements are null when absent, not empty objects, so callers must check
    // before using them.
    protected BusinessObjectRefList businessObjectRefList;
    protected ToList toList;
    protected CcList ccList;
    // The sender is required by the schema, but nothing here enforces that; a null from is simply
    // omitted on output.
    @XmlElement(required = true)
    protected From from;
    // Subject and message are optional; a null value drops the element, while an empty string
    // writes an empty element.
    protected String subject;
    protected String message;

    /**
     * Gets the value of the datetime property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getDatetime() {
        return datetime;
    }

    /**
     * Sets the value of the datetime property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setDatetime(String value) {
        this.datetime = value;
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
     * Gets the value of the toList property.
     *
     * @return
     *     possible object is
     *     {@link ToList }
     *
     */
    public ToList getToList() {
        return toList;
    }

    /**
     * Sets the value of the toList property.
     *
     * @param value
     *     allowed object is
     *     {@link ToList }
     *
     */
    public void setToList(ToList value) {
        this.toList = value;
    }

    /**
     * Gets the value of the ccList property.
     *
     * @return
     *     possible object is
     *     {@link CcList }
     *
     */
    public CcList getCcList() {
        return ccList;
    }

    /**
     * Sets the value of the ccList property.
     *
     * @param value
     *     allowed object is
     *     {@link CcList }
     *
     */
    public void setCcList(CcList value) {
        this.ccList = value;
    }

    /**
     * Gets the value of the from property.
     *
     * @return
     *     possible object is
     *     {@link From }
     *
     */
    public From getFrom() {
        return from;
    }

    /**
     * Sets the value of the from property.
     *
     * @param value
     *     allowed object is
     *     {@link From }
     *
     */
    public void setFrom(From value) {
        this.from = value;
    }

    /**
     * Gets the value of the subject property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getSubject() {
        return subject;
    }

    /**
     * Sets the value of the subject property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setSubject(String value) {
        this.subject = value;
    }

    /**
     * Gets the value of the message property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getMessage() {
        return message;
    }

    /**
     * Sets the value of the message property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setMessage(String value) {
        this.message = value;
    }

}
