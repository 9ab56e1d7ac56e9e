/*
 * Maps a personList element holding repeated personRef text values and a required count attribute.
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
    "personRef"
})
@XmlRootElement(name = "personList")
public class PersonList {

    @XmlElement(required = true)
    protected List<String> personRef;
    @XmlAttribute(name = "count", required = true)
    protected String count;

    // Creates the string list on first use and returns that same live list, so each added string
    // marshals as one personRef element. Adding to the list does not change count.
    public List<String> getPersonRef() {
        if (personRef == null) {
            personRef = new ArrayList<String>();
        }
        return this.personRef;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String value) {
        this.count = value;
    }
}
