package com.lanvebex.enovia.e6wv2.foundation.jaxb;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * <p>Java class for expandRel-data complex type.
 * <pre>
 * &lt;complexType name="expandRel-data">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="relationshipPattern" type="{http://www.w3.org/2001/XMLSchema}token" />
 *       &lt;attribute name="getTo" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="getFrom" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="relIdField" type="{http://www.w3.org/2001/XMLSchema}token" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "expandRel-data")
public class ExpandRelData implements Serializable
{

    /**
     * This shares the serialVersionUID value with the other classes in the package.
     */
    private final static long serialVersionUID = 12345L;
    
    @XmlAttribute(name = "relationshipPattern")
    @XmlJavaTypeAdapter(CollapsedStringAdapter .class)
    protected String  relationshipPattern;

    @XmlAttribute(name = "getTo")
    protected Boolean getTo;

    @XmlAttribute(name = "getFrom")
    protected Boolean getFrom;

    @XmlAttribute(name = "relIdField")
    @XmlJavaTypeAdapter(CollapsedStringAdapter .class)
    protected String  relIdField;

    /**
     * Gets the value of the relationshipPattern property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getRelationshipPattern() {
        // If the pattern is unset, it reads as "*", the same default as in ExpandData; the field
        // itself stays null.
        if (relationshipPattern == null) {
            return "*";
        } else {
            return relationshipPattern;
        }
    }

    /**
     * Sets the value of the relationshipPattern property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setRelationshipPattern(String value) {
        this.relationshipPattern = value;
    }

    /**
     * Gets the value of the getTo property.
     * 
     * @return
     *     possible object is
     *     {@link boolean }
     *     
     */
    public boolean isGetTo() {
        // An unset getTo reads as false, so by default no direction is enabled.
        if (getTo == null) {
            return false;
        } else {
            return getTo;
        }
    }

    /**
     * Sets the value of the getTo property.
     * 
     * @param value
     *     allowed object is
     *     {@link boolean }
     *     
     */
    public void setGetTo(Boolean value) {
        this.getTo = value;
    }

    /**
     * Gets the value of the getFrom property.
     * 
     * @return
     *     possible object is
     *     {@link boolean }
     *     
     */
    public boolean isGetFrom() {
        // An unset getFrom reads as false.
        if (getFrom == null) {
            return false;
        } else {
            return getFrom;
        }
    }

    /**
     * Sets the value of the getFrom property.
     * 
     * @param value
     *     allowed object is
     *     {@link boolean }
     *     
     */
    public void setGetFrom(Boolean value) {
        this.getFrom = value;
    }

    /**
     * Gets the value of the relIdField property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getRelIdField() {
        // This has no default, so it can return null.
        return relIdField;
    }

    /**
     * Sets the value of the relIdField property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setRelIdField(String value) {
        this.relIdField = value;
    }

}
