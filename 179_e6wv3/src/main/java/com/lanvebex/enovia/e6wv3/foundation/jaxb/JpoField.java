package com.lanvebex.enovia.e6wv3.foundation.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;

/**
 * Adds an optional flag to the inherited Jpo shape.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "jpo-field")
public class JpoField
    extends Jpo implements Serializable
{

    
    private final static long serialVersionUID = 12345L;
    @XmlAttribute(name = "postSubResources")
    protected Boolean postSubResources;

    /**
     * Gets the value of the postSubResources property.
     * Returns false if property not exists
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public boolean isPostSubResources() {
        // An absent attribute reads as false.
        if (postSubResources == null) {
            return false;
        } else {
            return postSubResources;
        }
    }

    /**
     * Sets the value of the postSubResources property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPostSubResources(Boolean value) {
        this.postSubResources = value;
    }

}
