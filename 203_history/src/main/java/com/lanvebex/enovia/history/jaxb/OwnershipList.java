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
 * Field access binding; the count attribute is carried as text and is never checked against the
 * list size.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "ownership"
})
@XmlRootElement(name = "ownershipList")
public class OwnershipList {

    // Each entry becomes one repeated ownership element; required means at least one is expected
    // by the schema, but an empty list marshals with none.
    @XmlElement(required = true)
    protected List<Ownership> ownership;
    // Kept as a String, so a count such as "3" stays independent of the list and must be updated
    // by the caller when entries change.
    @XmlAttribute(name = "count", required = true)
    protected String count;

    /**
     * Gets the value of the ownership property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the Jakarta XML Binding object.
     * This is why there is not a <CODE>set</CODE> method for the ownership property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getOwnership().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Ownership }
     * 
     * 
     */
    public List<Ownership> getOwnership() {
        // Created lazily so callers always get a non-null live list; an absent element therefore
        // reads as empty, not null.
        if (ownership == null) {
            ownership = new ArrayList<>();
        }
        return this.ownership;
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
