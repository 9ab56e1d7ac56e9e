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
 *         &lt;element ref="{}webreportGroupbyMaxGroupings" minOccurs="0"/&gt;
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
    "appliestoRel",
    "webreportGroupbyMaxGroupings"
})
@XmlRootElement(name = "webreportGroupby")
public class WebreportGroupby {

    // Same optional fields as WebreportData, plus a max-groupings element. Every field stays null
    // when its element is absent.
    protected String expressionObjectRef;
    protected String expression;
    protected String label;
    protected String appliestoBus;
    protected String appliestoRel;
    // Held as a string, so a numeric limit is neither parsed nor range-checked here. A value such
    // as "10" round-trips as the text "10".
    protected String webreportGroupbyMaxGroupings;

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
        // Stores the expression text unchanged.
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

    /**
     * Gets the value of the webreportGroupbyMaxGroupings property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getWebreportGroupbyMaxGroupings() {
        return webreportGroupbyMaxGroupings;
    }

    /**
     * Sets the value of the webreportGroupbyMaxGroupings property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setWebreportGroupbyMaxGroupings(String value) {
        // No check for numeric or non-negative content is made.
        this.webreportGroupbyMaxGroupings = value;
    }

}
