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
    "toolset"
})
@XmlRootElement(name = "toolsetList")
public class ToolsetList {

    // Mapped as a repeated toolset element with no wrapper; an empty list marshals to no toolset
    // elements at all.
    @XmlElement(required = true)
    protected List<Toolset> toolset;
    // Count is kept as a String attribute and is never compared with the list size here, so the
    // two can disagree unless the caller keeps them in step.
    @XmlAttribute(name = "count", required = true)
    protected String count;

    /**
     * Gets the value of the toolset property.
     *
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the toolset property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getToolset().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Toolset }
     *
     *
     */
    public List<Toolset> getToolset() {
        // Lazily creates the list so callers can add items without a setter; JAXB fills this same
        // field when reading XML.
        if (toolset == null) {
            toolset = new ArrayList<Toolset>();
        }
        return this.toolset;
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
