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
 *         &lt;element ref="{}vaultRef"/>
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
    "vaultRef"
})
@XmlRootElement(name = "homeVault")
public class HomeVault {

    // The schema requires exactly one vaultRef. It stays a plain string and is not resolved to a
    // vault object.
    @XmlElement(required = true)
    protected String vaultRef;

    /**
     * Obtiene el valor de la propiedad vaultRef.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getVaultRef() {
        return vaultRef;
    }

    /**
     * Define el valor de la propiedad vaultRef.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setVaultRef(String value) {
        // No check is made here, so null can be set; the required vaultRef element is then missing
        // from the output.
        this.vaultRef = value;
    }

}
