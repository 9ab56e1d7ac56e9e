package com.lanvebex.enovia.e6wv3.foundation.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;

/**
 * Adds one required attribute to the inherited Jpo shape.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "jpo-data")
public class JpoData
    extends Jpo implements Serializable
{

   
    private final static long serialVersionUID = 12345L;
    /**
     * Marshalled as an attribute, so ReturnedData must map to a simple XML value.
     */
    @XmlAttribute(name = "returnedData", required = true)
    protected ReturnedData returnedData;

    /**
     * Gets the value of the returnedData property.
     * 
     * @return
     *     possible object is
     *     {@link ReturnedData }
     *     
     */
    public ReturnedData getReturnedData() {
        return returnedData;
    }

    /**
     * Sets the value of the returnedData property.
     * 
     * @param value
     *     allowed object is
     *     {@link ReturnedData }
     *     
     */
    public void setReturnedData(ReturnedData value) {
        this.returnedData = value;
    }

}
