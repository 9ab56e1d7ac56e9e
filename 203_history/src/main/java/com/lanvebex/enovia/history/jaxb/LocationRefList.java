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
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "locationRef"
})
@XmlRootElement(name = "locationRefList")
public class LocationRefList {

    // Each locationRef element becomes one string here, in document order; duplicates are kept as
    // they appear.
    @XmlElement(required = true)
    protected List<String> locationRef;
    // The count is kept as a string and is never compared with the list size, so a stale or
    // non-numeric value goes through unchanged.
    @XmlAttribute(name = "count", required = true)
    protected String count;

    /**
     * Gets the value of the locationRef property, creating the list if it is not set yet.
     *
     * @return
     *     list of {@link String }
     *
     */
    public List<String> getLocationRef() {
        // Lazily created so callers can add references directly; the returned list is the field
        // itself, not a copy.
        if (locationRef == null) {
            locationRef = new ArrayList<String>();
        }
        return this.locationRef;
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
