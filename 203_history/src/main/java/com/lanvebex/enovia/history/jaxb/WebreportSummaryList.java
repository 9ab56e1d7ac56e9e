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
 * The root element holds the repeated webreportSummary entries plus a count attribute. Nothing in
 * this class keeps count in step with the size of the list.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
        "webreportSummary"
})
@XmlRootElement(name = "webreportSummaryList")
public class WebreportSummaryList {

    // JAXB fills this list through the field. With no entries in the input, it stays null until
    // the getter is first called.
    @XmlElement(required = true)
    protected List<WebreportSummary> webreportSummary;
    // count is kept as a String, so no numeric check is made when reading. A non-numeric value
    // passes through unchanged.
    @XmlAttribute(name = "count", required = true)
    protected String count;

    /**
     * Gets the value of the webreportSummary property.
     * 
     */
    public List<WebreportSummary> getWebreportSummary() {
        // The list is created on first access, so the getter never returns null. Callers add items
        // to the returned live list, since there is no setter.
        if (webreportSummary == null) {
            webreportSummary = new ArrayList<WebreportSummary>();
        }
        return this.webreportSummary;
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
