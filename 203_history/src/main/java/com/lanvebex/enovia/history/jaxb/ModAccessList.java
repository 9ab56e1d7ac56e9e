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
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "modAccess"
})
@XmlRootElement(name = "modAccessList")
public class ModAccessList {

    // Not marked required, so an empty modAccessList element unmarshals with this field still
    // null.
    protected List<ModAccess> modAccess;
    // count is a required attribute held as text; it is never checked against the list size, so
    // keep both in step when editing.
    @XmlAttribute(name = "count", required = true)
    protected String count;

    /**
     * Gets the value of the modAccess property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the modAccess property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getModAccess().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link ModAccess }
     * 
     * 
     */
    public List<ModAccess> getModAccess() {
        // Creating the list lazily means callers never see null, and an empty list marshals as no
        // child elements.
        if (modAccess == null) {
            modAccess = new ArrayList<>();
        }
        return this.modAccess;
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
