package com.lanvebex.enovia.jobmanagementservice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 * <p/>
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p/>
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="UnregisterComponentResult" type="{http://adlibsoftware.com/}UnregisterComponentResponse" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"unregisterComponentResult"})
@XmlRootElement(name = "UnregisterComponentResponse")
public class UnregisterComponentResponse {
    // The wrapper holds the typed result in a differently named class, because the schema type and
    // this root element share the name UnregisterComponentResponse.
    @XmlElement(name = "UnregisterComponentResult")
    protected UnregisterComponentResponse2 unregisterComponentResult;

    /**
     * Gets the UnregisterComponentResult
     */
    public UnregisterComponentResponse2 getUnregisterComponentResult() {
        // May be null, since the result element is optional in the schema.
        return unregisterComponentResult;
    }

    /**
     * Sets the value of the unregisterComponentResult property.
     */
    public void setUnregisterComponentResult(UnregisterComponentResponse2 value) {
        this.unregisterComponentResult = value;
    }

}
