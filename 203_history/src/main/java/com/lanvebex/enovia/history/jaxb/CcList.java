/*
 * Binds a ccList element as a repeated userRef text element, one string per entry, plus a required
 * count attribute.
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

/**
 * 
 * This Jaxb class manage CcList for the complexType
 * 
 */

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "userRef"
})
@XmlRootElement(name = "ccList")
public class CcList {

    @XmlElement(required = true)
    protected List<String> userRef;
    // The count is independent of the list; callers must set it themselves to keep the two
    // consistent.
    @XmlAttribute(name = "count", required = true)
    protected String count;

    // On first call an empty list is created and kept, so later calls return the same list and
    // additions made through it are what gets marshalled.
    public List<String> getUserRef() {
        if (userRef == null) {
            userRef = new ArrayList<String>();
        }
        return this.userRef;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String value) {
        this.count = value;
    }

}
