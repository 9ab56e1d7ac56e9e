package com.lanvebex.enovia.webapps.common.rest.entity;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for sort complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="sort">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="displayAscending" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="displayDescending" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       &lt;/sequence>
 *       &lt;attribute name="direction" type="{}sortDirection" />
 *       &lt;attribute name="type" type="{}sortType" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "sort", propOrder = {
    "displayAscending",
    "displayDescending"
})
public class Sort {

    // Required in the schema, but the object itself does not enforce it.
    @XmlElement(required = true)
    protected String displayAscending;
    @XmlElement(required = true)
    protected String displayDescending;
    // Marshalled as an attribute, not an element, so it is not listed in propOrder.
    @XmlAttribute(name = "direction")
    protected SortDirection direction;
    // Null when the attribute is absent, as no default is set.
    @XmlAttribute(name = "type")
    protected SortType type;

    /**
     * Gets the value of the displayAscending property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDisplayAscending() {
        return displayAscending;
    }

    /**
     * Sets the value of the displayAscending property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDisplayAscending(String value) {
        this.displayAscending = value;
    }

    /**
     * Gets the value of the displayDescending property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDisplayDescending() {
        return displayDescending;
    }

    /**
     * Sets the value of the displayDescending property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDisplayDescending(String value) {
        this.displayDescending = value;
    }

    /**
     * Gets the value of the direction property.
     * 
     * @return
     *     possible object is
     *     {@link SortDirection }
     *     
     */
    public SortDirection getDirection() {
        return direction;
    }

    /**
     * Sets the value of the direction property.
     * 
     * @param value
     *     allowed object is
     *     {@link SortDirection }
     *     
     */
    public void setDirection(SortDirection value) {
        this.direction = value;
    }

    /**
     * Gets the value of the type property.
     * 
     * @return
     *     possible object is
     *     {@link SortType }
     *     
     */
    public SortType getType() {
        return type;
    }

    /**
     * Sets the value of the type property.
     * 
     * @param value
     *     allowed object is
     *     {@link SortType }
     *     
     */
    public void setType(SortType value) {
        this.type = value;
    }

}
