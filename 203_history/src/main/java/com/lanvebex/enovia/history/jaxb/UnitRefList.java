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
 * <p>
 * Java class for anonymous complex type.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "unitRef"
})
@XmlRootElement(name = "unitRefList")
public class UnitRefList {

    // Each string becomes one unitRef element; the list keeps XML order and allows duplicates.
    @XmlElement(required = true)
    protected List<String> unitRef;
    // Count text is independent of unitRef; adding references leaves it unchanged.
    @XmlAttribute(name = "count", required = true)
    protected String count;

    /**
     * Gets the value of the unitRef property.
     *
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the unitRef property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getUnitRef().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link String }
     *
     *
     */
    public List<String> getUnitRef() {
        // Lazy creation lets callers add through the returned live list, since there is no setter
        // for unitRef.
        if (unitRef == null) {
            unitRef = new ArrayList<String>();
        }
        return this.unitRef;
    }

    /**
     * Gets the value of the count property.
     *
     */
    public String getCount() {
        return count;
    }

    /**
     * Sets the value of the count property.
     *
     */
    public void setCount(String value) {
        this.count = value;
    }

}
