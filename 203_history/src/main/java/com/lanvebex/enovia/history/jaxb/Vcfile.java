package com.lanvebex.enovia.history.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * pathName, specifierType and specifier are required, and the other five elements are optional.
 * All of them are written in this propOrder sequence.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "pathName",
    "specifierType",
    "specifier",
    "qualifier",
    "config",
    "complete",
    "storeRef",
    "formatRef"
})
@XmlRootElement(name = "vcfile")
public class Vcfile {

    // Required in the schema sense only; the setters accept null without complaint.
    @XmlElement(required = true)
    protected String pathName;
    @XmlElement(required = true)
    protected String specifierType;
    @XmlElement(required = true)
    protected String specifier;
    // Optional elements from here down are left null when absent. The complete field is a String,
    // so whatever text the element holds is kept unparsed.
    protected String qualifier;
    protected String config;
    protected String complete;
    protected String storeRef;
    protected String formatRef;

    /**
     * Gets the value of the pathName property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getPathName() {
        return pathName;
    }

    /**
     * Sets the value of the pathName property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setPathName(String value) {
        this.pathName = value;
    }

    /**
     * Gets the value of the specifierType property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getSpecifierType() {
        return specifierType;
    }

    /**
     * Sets the value of the specifierType property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setSpecifierType(String value) {
        this.specifierType = value;
    }

    /**
     * Gets the value of the specifier property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getSpecifier() {
        return specifier;
    }

    /**
     * Sets the value of the specifier property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setSpecifier(String value) {
        this.specifier = value;
    }

    /**
     * Gets the value of the qualifier property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getQualifier() {
        return qualifier;
    }

    /**
     * Sets the value of the qualifier property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setQualifier(String value) {
        this.qualifier = value;
    }

    /**
     * Gets the value of the config property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getConfig() {
        return config;
    }

    /**
     * Sets the value of the config property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setConfig(String value) {
        this.config = value;
    }

    /**
     * Gets the value of the complete property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getComplete() {
        return complete;
    }

    /**
     * Sets the value of the complete property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setComplete(String value) {
        this.complete = value;
    }

    /**
     * Gets the value of the storeRef property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getStoreRef() {
        return storeRef;
    }

    /**
     * Sets the value of the storeRef property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setStoreRef(String value) {
        this.storeRef = value;
    }

    /**
     * Gets the value of the formatRef property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getFormatRef() {
        return formatRef;
    }

    /**
     * Sets the value of the formatRef property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setFormatRef(String value) {
        this.formatRef = value;
    }

}
