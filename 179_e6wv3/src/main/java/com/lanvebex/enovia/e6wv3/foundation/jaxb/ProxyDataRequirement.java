package com.lanvebex.enovia.e6wv3.foundation.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;

/**
 * httpRequest is an untyped element; its content is only bound if its runtime type is known to the
 * JAXBContext.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "proxy-data-requirement", propOrder = {
    "httpRequest"
})
public class ProxyDataRequirement
    implements Serializable
{

  
    private final static long serialVersionUID = 12345L;
    @XmlElement(name = "HttpRequest")
    protected Object httpRequest;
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
    	// Absent reads as false, the same for all three proxy flags.
    	if(includeProxyObjects==null)
    		return false;
    	else
    		return includeProxyObjects;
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
    	if(resolveProxyObjects==null)
    		return false;
    	else
    		return resolveProxyObjects;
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
    	if(validateProxyObjects==null)
    		return false;
    	else
    		return validateProxyObjects;
    	    }

    
    public void setValidateProxyObjects(Boolean value) {
        this.validateProxyObjects = value;
    }

}
