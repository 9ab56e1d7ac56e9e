package com.lanvebex.enovia.e6wv3.foundation.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.CollapsedStringAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.io.Serializable;

/**
 * All three attributes are optional and whitespace-collapsed, so every getter may return null.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "label")
public class Label
    implements Serializable
{

    
    private final static long serialVersionUID = 12345L;
    /**
     * Collapsing means runs of spaces and newlines in the text become single spaces.
     */
    @XmlAttribute(name = "text")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String text;
    @XmlAttribute(name = "icon")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String icon;
    @XmlAttribute(name = "registeredSuite")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String registeredSuite;

    /**
     * Gets the value of the text property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getText() {
        return text;
    }

    /**
     * Sets the value of the text property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setText(String value) {
        this.text = value;
    }

    /**
     * Gets the value of the icon property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getIcon() {
        return icon;
    }

    /**
     * Sets the value of the icon property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setIcon(String value) {
        this.icon = value;
    }

    /**
     * Gets the value of the registeredSuite property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getRegisteredSuite() {
        return registeredSuite;
    }

    /**
     * Sets the value of the registeredSuite property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setRegisteredSuite(String value) {
        this.registeredSuite = value;
    }

}
