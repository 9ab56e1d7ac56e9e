/*
 * Maps a rejectUserList element: each repeated userRef child becomes one String in a list, and the
 * required count attribute is kept as text.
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
    "userRef"
})
@XmlRootElement(name = "rejectUserList")
public class RejectUserList {

    @XmlElement(required = true)
    protected List<String> userRef;
    @XmlAttribute(name = "count", required = true)
    protected String count;

    /**
     * Gets the value of the userRef property.
     * 
     */
    public List<String> getUserRef() {
        // The list is created lazily so this getter never returns null; with no setter, callers
        // add user references to this stored list.
        if (userRef == null) {
            userRef = new ArrayList<String>();
        }
        return this.userRef;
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
        // The count is kept exactly as set and is not tied to how many userRef entries the list
        // holds.
        this.count = value;
    }

}
