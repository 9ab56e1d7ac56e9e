/*
 * Wraps a casualHourList element as repeated casualHour children with a required count attribute,
 * bound field by field through JAXB.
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
 * This Jaxb class manage CasualHourList for the complexType
 * 
 * @see CasualHour
 * 
 */

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "casualHour"
})
@XmlRootElement(name = "casualHourList")
public class CasualHourList {

    @XmlElement(required = true)
    protected List<CasualHour> casualHour;
    // Stored as text and updated only through setCount; it does not follow the list size, so two
    // added entries still need setCount("2") to match.
    @XmlAttribute(name = "count", required = true)
    protected String count;

    // Lazily creates the backing list and returns the live instance, which callers modify in place
    // because no setter exists.
    public List<CasualHour> getCasualHour() {
        if (casualHour == null) {
            casualHour = new ArrayList<CasualHour>();
        }
        return this.casualHour;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String value) {
        this.count = value;
    }

}
