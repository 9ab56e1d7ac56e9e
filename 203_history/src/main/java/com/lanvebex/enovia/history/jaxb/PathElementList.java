/*
 * Holds the repeated pathElement children of a pathElementList element, together with its count
 * attribute; JAXB fills both on unmarshal.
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
    "pathElement"
})
@XmlRootElement(name = "pathElementList")
public class PathElementList {

    @XmlElement(required = true)
    protected List<PathElement> pathElement;
    @XmlAttribute(name = "count", required = true)
    protected String count;

    // Creates the list on first call and returns the live list itself, so callers add or remove
    // entries through it. There is no setter, and changes to the list do not update count.
    public List<PathElement> getPathElement() {
        if (pathElement == null) {
            pathElement = new ArrayList<PathElement>();
        }
        return this.pathElement;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String value) {
        this.count = value;
    }
}
