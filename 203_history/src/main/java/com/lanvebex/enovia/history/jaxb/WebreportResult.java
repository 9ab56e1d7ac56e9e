package com.lanvebex.enovia.history.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element ref="{}webreportResultIndex"/&gt;
 *         &lt;element ref="{}webreportResultCreated" minOccurs="0"/&gt;
 *         &lt;element ref="{}webreportResultCreator" minOccurs="0"/&gt;
 *         &lt;element ref="{}webreportResultDuration"/&gt;
 *         &lt;element ref="{}webreportResultLocked" minOccurs="0"/&gt;
 *         &lt;element ref="{}webreportResultHidden" minOccurs="0"/&gt;
 *         &lt;element ref="{}webreportResultCurrent" minOccurs="0"/&gt;
 *         &lt;element ref="{}webreportResultFull" minOccurs="0"/&gt;
 *         &lt;element ref="{}appliestoBus" minOccurs="0"/&gt;
 *         &lt;element ref="{}appliestoRel" minOccurs="0"/&gt;
 *         &lt;element ref="{}label" minOccurs="0"/&gt;
 *         &lt;element ref="{}description" minOccurs="0"/&gt;
 *         &lt;element ref="{}webreportResultXml" minOccurs="0"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "webreportResultIndex",
    "webreportResultCreated",
    "webreportResultCreator",
    "webreportResultDuration",
    "webreportResultLocked",
    "webreportResultHidden",
    "webreportResultCurrent",
    "webreportResultFull",
    "appliestoBus",
    "appliestoRel",
    "label",
    "description",
    "webreportResultXml"
})
@XmlRootElement(name = "webreportResult")
public class WebreportResult {

    // Only index and duration are marked required; all other result fields are optional and stay
    // null when absent. propOrder on the class governs the element order.
    @XmlElement(required = true)
    protected String webreportResultIndex;
    // Wraps the creation time in its own element type rather than holding a plain string.
    protected WebreportResultCreated webreportResultCreated;
    protected String webreportResultCreator;
    // Required by the schema, yet held as free text. No duration format is parsed or checked.
    @XmlElement(required = true)
    protected String webreportResultDuration;
    // The locked, hidden, current and full flags are strings, not booleans, and are passed through
    // unchanged.
    protected String webreportResultLocked;
    protected String webreportResultHidden;
    protected String webreportResultCurrent;
    protected String webreportResultFull;
    protected String appliestoBus;
    protected String appliestoRel;
    protected String label;
    protected String description;
    // Result XML is held as a string. Any markup in it is escaped as text on marshal, not embedded
    // as child elements.
    protected String webreportResultXml;

    /**
     * Gets the value of the webreportResultIndex property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getWebreportResultIndex() {
        return webreportResultIndex;
    }

    /**
     * Sets the value of the webreportResultIndex property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setWebreportResultIndex(String value) {
        // No format check is made, and nothing keeps this index unique within the enclosing list.
        this.webreportResultIndex = value;
    }

    /**
     * Gets the value of the webreportResultCreated property.
     * 
     * @return
     *     possible object is
     *     {@link WebreportResultCreated }
     *     
     */
    public WebreportResultCreated getWebreportResultCreated() {
        return webreportResultCreated;
    }

    /**
     * Sets the value of the webreportResultCreated property.
     * 
     * @param value
     *     allowed object is
     *     {@link WebreportResultCreated }
     *     
     */
    public void setWebreportResultCreated(WebreportResultCreated value) {
        this.webreportResultCreated = value;
    }

    /**
     * Gets the value of the webreportResultCreator property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getWebreportResultCreator() {
        return webreportResultCreator;
    }

    /**
     * Sets the value of the webreportResultCreator property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setWebreportResultCreator(String value) {
        this.webreportResultCreator = value;
    }

    /**
     * Gets the value of the webreportResultDuration property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getWebreportResultDuration() {
        return webreportResultDuration;
    }

    /**
     * Sets the value of the webreportResultDuration property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setWebreportResultDuration(String value) {
        // Accepts null, though the schema requires the element.
        this.webreportResultDuration = value;
    }

    /**
     * Gets the value of the webreportResultLocked property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getWebreportResultLocked() {
        return webreportResultLocked;
    }

    /**
     * Sets the value of the webreportResultLocked property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setWebreportResultLocked(String value) {
        this.webreportResultLocked = value;
    }

    /**
     * Gets the value of the webreportResultHidden property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getWebreportResultHidden() {
        return webreportResultHidden;
    }

    /**
     * Sets the value of the webreportResultHidden property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setWebreportResultHidden(String value) {
        this.webreportResultHidden = value;
    }

    /**
     * Gets the value of the webreportResultCurrent property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getWebreportResultCurrent() {
        return webreportResultCurrent;
    }

    /**
     * Sets the value of the webreportResultCurrent property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setWebreportResultCurrent(String value) {
        this.webreportResultCurrent = value;
    }

    /**
     * Gets the value of the webreportResultFull property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getWebreportResultFull() {
        return webreportResultFull;
    }

    /**
     * Sets the value of the webreportResultFull property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setWebreportResultFull(String value) {
        this.webreportResultFull = value;
    }

    /**
     * Gets the value of the appliestoBus property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getAppliestoBus() {
        return appliestoBus;
    }

    /**
     * Sets the value of the appliestoBus property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setAppliestoBus(String value) {
        this.appliestoBus = value;
    }

    /**
     * Gets the value of the appliestoRel property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getAppliestoRel() {
        return appliestoRel;
    }

    /**
     * Sets the value of the appliestoRel property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setAppliestoRel(String value) {
        this.appliestoRel = value;
    }

    /**
     * Gets the value of the label property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLabel() {
        return label;
    }

    /**
     * Sets the value of the label property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLabel(String value) {
        this.label = value;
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
     * Gets the value of the webreportResultXml property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getWebreportResultXml() {
        return webreportResultXml;
    }

    /**
     * Sets the value of the webreportResultXml property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setWebreportResultXml(String value) {
        // Stored verbatim. Escaping is left to the marshaller.
        this.webreportResultXml = value;
    }

}
