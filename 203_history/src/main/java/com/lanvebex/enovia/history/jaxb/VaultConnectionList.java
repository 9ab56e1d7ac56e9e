package com.lanvebex.enovia.history.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * Root element vaultConnectionList wraps repeated vaultConnection elements plus a count attribute.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "vaultConnection"
})
@XmlRootElement(name = "vaultConnectionList")
public class VaultConnectionList {

    @XmlElement(required = true)
    protected List<VaultConnection> vaultConnection;
    // Count is a String that is not derived from the list. After changing the entries, update it
    // by hand so it matches the size.
    @XmlAttribute(name = "count", required = true)
    protected String count;

    /**
     * Gets the value of the vaultConnection property.
     *
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the vaultConnection property.
     *
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getVaultConnection().add(newItem);
     * </pre>
     *
     *
     * <p>Objects of the following type(s) are allowed in the list
     * {@link VaultConnection }
     *
     *
     */
    public List<VaultConnection> getVaultConnection() {
        // Creating the list lazily means callers never get null back and can add items directly to
        // the returned list.
        if (vaultConnection == null) {
            vaultConnection = new ArrayList<>();
        }
        return this.vaultConnection;
    }

    /**
     * Gets the value of the count property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getCount() {
        return count;
    }

    /**
     * Sets the value of the count property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setCount(String value) {
        this.count = value;
    }

}
