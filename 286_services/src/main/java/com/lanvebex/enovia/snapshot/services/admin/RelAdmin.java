package com.lanvebex.enovia.snapshot.services.admin;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for relAdmin complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="relAdmin">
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
@XmlType(name = "relAdmin", propOrder = { "pattern", "select" })
public class RelAdmin {

    // Both fields are required elements, and propOrder fixes their output order as pattern and
    // then select. A null value is not rejected when set, only when the XML is validated against
    // the schema.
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
