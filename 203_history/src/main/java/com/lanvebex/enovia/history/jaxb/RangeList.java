/*
 * Maps a rangeList element: its repeated range children bind to a list of Range objects, and its
 * count attribute binds to a String.
 */
package com.lanvebex.enovia.history.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "range"
})
@XmlRootElement(name = "rangeList")
public class RangeList {

    @XmlElement(required = true)
    protected List<Range> range;
    @XmlAttribute(name = "count", required = true)
    protected String count;

    /**
     * Gets the value of the range property.
     * 
     */
    public List<Range> getRange() {
        // The list is created on first read, so this getter never returns null; there is no
        // setter, so callers fill this stored list directly.
        if (range == null) {
            range = new ArrayList<Range>();
        }
        return this.range;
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
        // The count is stored as given and is not derived from the size of the range list.
        this.count = value;
    }

}
