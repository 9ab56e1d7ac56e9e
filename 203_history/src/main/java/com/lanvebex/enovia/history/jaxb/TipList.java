/*
 * Binds the tipList element, which has a required count attribute and a repeated tip child, each
 * unmarshalled into one Tip in document order.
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
    "tip"
})
@XmlRootElement(name = "tipList")
public class TipList {

    // Filled directly by JAXB; it stays null until the getter or the unmarshaller creates it.
    @XmlElement(required = true)
    protected List<Tip> tip;
    // A string that is never compared with the list size.
    @XmlAttribute(name = "count", required = true)
    protected String count;

    // Creates the list on first call and returns the live list; with no setter, tips are added
    // through it.
    public List<Tip> getTip() {
        if (tip == null) {
            tip = new ArrayList<Tip>();
        }
        return this.tip;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String value) {
        this.count = value;
    }

}
