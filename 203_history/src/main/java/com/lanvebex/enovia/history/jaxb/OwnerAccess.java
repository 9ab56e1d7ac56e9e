package com.lanvebex.enovia.history.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * <pre>
 * &lt;complexType>
 *   &lt;sequence>
 *     &lt;element ref="{}access"/>
 *     &lt;element ref="{}expressionFilter" minOccurs="0"/>
 *   &lt;/sequence>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "access",
    "expressionFilter"
})
@XmlRootElement(name = "ownerAccess")
public class OwnerAccess {

    // Required child written first; propOrder places it before expressionFilter, so reordering the
    // list changes the element sequence.
    @XmlElement(required = true)
    protected Access access;
    // Optional element; when null it is omitted from the output rather than written empty.
    protected String expressionFilter;

    /**
     * Gets the value of the access property.
     * 
     * @return
     *     possible object is
     *     {@link Access }
     *     
     */
    public Access getAccess() {
        return access;
    }

    /**
     * Sets the value of the access property.
     * 
     * @param value
     *     allowed object is
     *     {@link Access }
     *     
     */
    public void setAccess(Access value) {
        this.access = value;
    }

    /**
     * Gets the value of the expressionFilter property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getExpressionFilter() {
        return expressionFilter;
    }

    /**
     * Sets the value of the expressionFilter property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setExpressionFilter(String value) {
        this.expressionFilter = value;
    }

}
