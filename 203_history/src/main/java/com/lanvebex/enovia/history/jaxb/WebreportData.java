package com.lanvebex.enovia.history.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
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
 *         &lt;element ref="{}expressionObjectRef" minOccurs="0"/&gt;
 *         &lt;element ref="{}expression" minOccurs="0"/&gt;
 *         &lt;element ref="{}label" minOccurs="0"/&gt;
 *         &lt;element ref="{}appliestoBus" minOccurs="0"/&gt;
 *         &lt;element ref="{}appliestoRel" minOccurs="0"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "expressionObjectRef",
    "expression",
    "label",
    "appliestoBus",
    "appliestoRel"
})
@XmlRootElement(name = "webreportData")
public class WebreportData {

    // All five elements are optional and held as strings. Any of them may be null after unmarshal
    // when the element is absent.
    protected String expressionObjectRef;
    // expression and expressionObjectRef are independent fields. Nothing here requires exactly one
    // of them to be set.
    protected String expression;
    protected String label;
    protected String appliestoBus;
    // The order of these fields follows the propOrder list on the class. Adding a field means
    // adding it there as well.
    protected String appliestoRel;

    /**
     * Gets the value of the expressionObjectRef property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getExpressionObjectRef() {
        return expressionObjectRef;
    }

    /**
     * Sets the value of the expressionObjectRef property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setExpressionObjectRef(String value) {
        // Stored as given, with no validation.
        this.expressionObjectRef = value;
    }

    /**
     * Gets the value of the expression property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getExpression() {
        return expression;
    }

    /**
     * Sets the value of the expression property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setExpression(String value) {
        // Stores the expression text unchanged, with no parsing.
        this.expression = value;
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

}
