package com.lanvebex.enovia.snapshot.services.admin;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for typeAdmin complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="typeAdmin">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="pattern" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="select" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "typeAdmin", propOrder = { "pattern", "select" })
public class TypeAdmin {

    // Both fields are required elements written in the order pattern, then select. This is the
    // same layout as RelAdmin.
    @XmlElement(required = true)
    protected String pattern;
    @XmlElement(required = true)
    protected String select;

    /**
     * Gets the value of the pattern property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getPattern() {
        return pattern;
    }

    /**
     * Sets the value of the pattern property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setPattern(String value) {
        this.pattern = value;
    }

    /**
     * Gets the value of the select property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getSelect() {
        return select;
    }

    /**
     * Sets the value of the select property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setSelect(String value) {
        this.select = value;
    }

}
