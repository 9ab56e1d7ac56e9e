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
 * Holds a repeated vaultRef string element plus a count attribute.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "vaultRef"
})
@XmlRootElement(name = "vaultRefList")
public class VaultRefList {

    @XmlElement(required = true)
    protected List<String> vaultRef;
    // Count is a String that is not derived from the list size. Keep it matched to the entries by
    // hand.
    @XmlAttribute(name = "count", required = true)
    protected String count;

    /**
     * Gets the value of the vaultRef property.
     *
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the vaultRef property.
     *
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getVaultRef().add(newItem);
     * </pre>
     *
     *
     * <p>Objects of the following type(s) are allowed in the list
     * {@link String }
     *
     *
     */
    public List<String> getVaultRef() {
        // Creating the list lazily means callers never get null back, even when the input has no
        // vaultRef elements.
        if (vaultRef == null) {
            vaultRef = new ArrayList<>();
        }
        return this.vaultRef;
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
