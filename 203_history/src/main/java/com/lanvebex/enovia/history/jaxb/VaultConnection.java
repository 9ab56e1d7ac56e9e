package com.lanvebex.enovia.history.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * Both child elements are required and must appear in this order: vaultRef first, then
 * connectionType.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "vaultRef",
    "connectionType"
})
@XmlRootElement(name = "vaultConnection")
public class VaultConnection {

    // Required in the schema sense only. The setters accept null, and nothing here checks the
    // value before marshalling.
    @XmlElement(required = true)
    protected String vaultRef;
    @XmlElement(required = true)
    protected String connectionType;

    /**
     * Gets the value of the vaultRef property.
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
     * Sets the value of the vaultRef property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setVaultRef(String value) {
        this.vaultRef = value;
    }

    /**
     * Gets the value of the connectionType property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getConnectionType() {
        return connectionType;
    }

    /**
     * Sets the value of the connectionType property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setConnectionType(String value) {
        this.connectionType = value;
    }

}
