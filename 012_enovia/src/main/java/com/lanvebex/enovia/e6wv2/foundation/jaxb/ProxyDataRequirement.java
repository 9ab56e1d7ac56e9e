package com.lanvebex.enovia.e6wv2.foundation.jaxb;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for proxy-data-requirement complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="proxy-data-requirement">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{http://www.w3.org/1999/xhtml}HttpRequest" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="includeProxyObjects" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="resolveProxyObjects" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="validateProxyObjects" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "proxy-data-requirement", propOrder = {
    "httpRequest"
})
public class ProxyDataRequirement implements Serializable{

	// Changing this breaks deserialization of stored instances.
	private static final long serialVersionUID = 12345L;
	
    // Typed as Object, so JAXB keeps the HttpRequest element in a form it chooses, and callers
    // must check the runtime type.
    @XmlElement(name = "HttpRequest")
    protected Object httpRequest;
    // All three flags are nullable in the field but their getters return a primitive false when
    // absent.
    @XmlAttribute(name = "includeProxyObjects")
    protected Boolean includeProxyObjects;
    @XmlAttribute(name = "resolveProxyObjects")
    protected Boolean resolveProxyObjects;
    @XmlAttribute(name = "validateProxyObjects")
    protected Boolean validateProxyObjects;

    /**
     * Gets the value of the httpRequest property.
     * 
     * @return
     *     possible object is
     *     {@link Object }
     *     
     */
    public Object getHttpRequest() {
        return httpRequest;
    }

    /**
     * Sets the value of the httpRequest property.
     * 
     * @param value
     *     allowed object is
     *     {@link Object }
     *     
     */
    public void setHttpRequest(Object value) {
        this.httpRequest = value;
    }

    /**
     * Gets the value of the includeProxyObjects property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public boolean isIncludeProxyObjects() {
        // A null field means absent and reads as false; it stays null, so marshalling omits the
        // attribute.
        if (includeProxyObjects == null) {
            return false;
        } else {
            return includeProxyObjects;
        }
    }

    /**
     * Sets the value of the includeProxyObjects property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setIncludeProxyObjects(Boolean value) {
        this.includeProxyObjects = value;
    }

    /**
     * Gets the value of the resolveProxyObjects property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public boolean isResolveProxyObjects() {
        if (resolveProxyObjects == null) {
            return false;
        } else {
            return resolveProxyObjects;
        }
    }

    /**
     * Sets the value of the resolveProxyObjects property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setResolveProxyObjects(Boolean value) {
        this.resolveProxyObjects = value;
    }

    /**
     * Gets the value of the validateProxyObjects property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public boolean isValidateProxyObjects() {
        if (validateProxyObjects == null) {
            return false;
        } else {
            return validateProxyObjects;
        }
    }

    /**
     * Sets the value of the validateProxyObjects property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setValidateProxyObjects(Boolean value) {
        this.validateProxyObjects = value;
    }

}
