/*
 * Binds setList: repeated set children kept in a list, plus a required count attribute.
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
    "set"
})
@XmlRootElement(name = "setList")
public class SetList {

    // The element name comes from the field name, so each item is written as a set element.
    @XmlElement(required = true)
    protected List<Set> set;
    @XmlAttribute(name = "count", required = true)
    protected String count;

    // Lazily creates and returns the live list; there is no setter. Callers add to it directly,
    // and count is not updated when they do.
    public List<Set> getSet() {
        if (set == null) {
            set = new ArrayList<Set>();
        }
        return this.set;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String value) {
        this.count = value;
    }

}
