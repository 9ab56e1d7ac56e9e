package com.lanvebex.enovia.history.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "storeRef",
    "connectionType"
})
@XmlRootElement(name = "storeConnection")
public class StoreConnection {

    // Both elements are marked required, but only the schema reflects that. Unmarshalled input can
    // still leave either field null.
    @XmlElement(required = true)
    protected String storeRef;
    // The connectionType element is free text, and no fixed set of values is enforced here.
    @XmlElement(required = true)
    protected String connectionType;

    /**
     * Gets the value of the storeRef property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getStoreRef() {
        // This returns a reference string only. Nothing here resolves it to a store.
        return storeRef;
    }

    /**
     * Sets the value of the storeRef property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setStoreRef(String value) {
        this.storeRef = value;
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
        // A null value omits the element on marshal.
        this.connectionType = value;
    }

}
