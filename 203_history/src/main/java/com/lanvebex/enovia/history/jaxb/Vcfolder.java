package com.lanvebex.enovia.history.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * Uses the same tail as Vcfile, but only pathName is required. There are no specifierType,
 * specifier or qualifier elements.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "pathName",
    "config",
    "complete",
    "storeRef",
    "formatRef"
})
@XmlRootElement(name = "vcfolder")
public class Vcfolder {

    @XmlElement(required = true)
    protected String pathName;
    // Left null when the element is absent. The complete field is kept as raw text and is not
    // parsed into a boolean.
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
