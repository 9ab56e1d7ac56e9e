package com.lanvebex.enovia.history.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * The default application.
 * 
 * <p>Java class for anonymous complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}applicationRef"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "applicationRef" })
@XmlRootElement(name = "defaultApplication")
public class DefaultApplication {

    // Marked required, so the schema expects exactly one applicationRef element. JAXB does not
    // enforce this while unmarshalling unless a schema is set, so the field can still be null.
    @XmlElement(required = true)
    protected String applicationRef;

    /**
     * Gets the value of the applicationRef property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getApplicationRef() {
        // Returns null when the element was absent from the input or was never set.
        return applicationRef;
    }

    /**
     * Sets the value of the applicationRef property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setApplicationRef(String value) {
        // No check is made, so null is accepted and the element is then left out when marshalling.
        this.applicationRef = value;
    }

}
