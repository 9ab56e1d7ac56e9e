package com.lanvebex.enovia.history.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for anonymous complex type.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "adminProperties",
    "unitLabel",
    "unitMultiplier",
    "unitOffset",
    "unitDefault"
})
@XmlRootElement(name = "unit")
public class Unit {

    @XmlElement(required = true)
    protected AdminProperties adminProperties;
    // Label, multiplier and offset are all required elements but typed as String, so numeric
    // content is never parsed or range-checked here.
    @XmlElement(required = true)
    protected String unitLabel;
    // Stored as text exactly as read; a value like "1000" stays the string "1000", and any
    // arithmetic happens elsewhere.
    @XmlElement(required = true)
    protected String unitMultiplier;
    // Also text; an empty or non-numeric offset round-trips unchanged without error.
    @XmlElement(required = true)
    protected String unitOffset;
    // Optional marker element; null omits it, while a UnitDefault instance writes an empty
    // unitDefault element.
    protected UnitDefault unitDefault;
    // Attribute, not element, so it is outside propOrder and may be absent.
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
     * Gets the value of the unitLabel property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getUnitLabel() {
        return unitLabel;
    }

    /**
     * Sets the value of the unitLabel property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setUnitLabel(String value) {
        this.unitLabel = value;
    }

    /**
     * Gets the value of the unitMultiplier property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getUnitMultiplier() {
        return unitMultiplier;
    }

    /**
     * Sets the value of the unitMultiplier property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setUnitMultiplier(String value) {
        this.unitMultiplier = value;
    }

    /**
     * Gets the value of the unitOffset property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getUnitOffset() {
        return unitOffset;
    }

    /**
     * Sets the value of the unitOffset property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setUnitOffset(String value) {
        this.unitOffset = value;
    }

    /**
     * Gets the value of the unitDefault property.
     *
     * @return
     *     possible object is
     *     {@link UnitDefault }
     *
     */
    public UnitDefault getUnitDefault() {
        return unitDefault;
    }

    /**
     * Sets the value of the unitDefault property.
     *
     * @param value
     *     allowed object is
     *     {@link UnitDefault }
     *
     */
    public void setUnitDefault(UnitDefault value) {
        this.unitDefault = value;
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
