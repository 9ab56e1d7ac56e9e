package com.lanvebex.enovia.history.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}siteRef"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "siteRef"
})
@XmlRootElement(name = "homeSite")
public class HomeSite {

    // The schema requires exactly one siteRef. It stays a plain string and is not resolved to a
    // site object.
    @XmlElement(required = true)
    protected String siteRef;

    /**
     * Obtiene el valor de la propiedad siteRef.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSiteRef() {
        return siteRef;
    }

    /**
     * Define el valor de la propiedad siteRef.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSiteRef(String value) {
        // No check is made here, so null can be set; the required siteRef element is then missing
        // from the output.
        this.siteRef = value;
    }

}
