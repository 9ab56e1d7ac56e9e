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
    "mibHistory"
})
@XmlRootElement(name = "mibHistoryList")
public class MibHistoryList {

    // Entries follow document order; the field is null when no mibHistory element was read.
    @XmlElement(required = true)
    protected List<MibHistory> mibHistory;
    // A text attribute with no link to mibHistory.size(); a mismatch passes through unnoticed.
    @XmlAttribute(name = "count", required = true)
    protected String count;

    /**
     * Gets the value of the mibHistory property, creating the list if it is not set yet.
     *
     * @return
     *     list of {@link MibHistory }
     *
     */
    public List<MibHistory> getMibHistory() {
        // Guarantees a non-null list on first access; this list is the only way to set the
        // entries.
        if (mibHistory == null) {
            mibHistory = new ArrayList<MibHistory>();
        }
        return this.mibHistory;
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
