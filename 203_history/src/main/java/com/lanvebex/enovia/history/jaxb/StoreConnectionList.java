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
 * <p>Java class for anonymous complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "storeConnection"
})
@XmlRootElement(name = "storeConnectionList")
public class StoreConnectionList {

    // This list has no setter. JAXB and callers fill it through the live list the getter returns.
    @XmlElement(required = true)
    protected List<StoreConnection> storeConnection;
    // The count attribute is required but stored as text, and it is never synchronised with the
    // list size. For example, an empty list with count "2" is accepted. Whoever changes the list
    // must keep count matching.
    @XmlAttribute(name = "count", required = true)
    protected String count;

    /**
     * Gets the value of the storeConnection property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the storeConnection property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getStoreConnection().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link StoreConnection }
     * 
     * 
     */
    public List<StoreConnection> getStoreConnection() {
        // The list is created on first access, so a missing element reads as an empty list rather
        // than null.
        if (storeConnection == null) {
            // The list is allocated only once, so later calls share the same instance.
            storeConnection = new ArrayList<StoreConnection>();
        }
        // This returns the live list, so changes to it appear in marshalled output.
        return this.storeConnection;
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
        // This returns a raw string, which may be null or non-numeric.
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
