package com.lanvebex.enovia.history.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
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
    "merge"
})
@XmlRootElement(name = "mergeList")
public class MergeList {

    // Unlike the other lists, this one has no required flag, so an empty mergeList is valid by the
    // schema.
    protected List<Merge> merge;
    // The count is still required even when there are no merge entries; it is stored as text and
    // not checked against the list.
    @XmlAttribute(name = "count", required = true)
    protected String count;

    /**
     * Gets the value of the merge property, creating the list if it is not set yet.
     *
     * @return
     *     list of {@link Merge }
     *
     */
    public List<Merge> getMerge() {
        // Returns a non-null live list so callers can add Merge entries without a setter.
        if (merge == null) {
            merge = new ArrayList<Merge>();
        }
        return this.merge;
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
