/*
 * Binds the toList element, which has a required count attribute and repeated userRef children
 * held as plain strings.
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
@XmlRootElement(name = "toList")
public class ToList {

    // Each userRef child becomes one string, in document order. The list stays null until the
    // getter or the unmarshaller creates it.
    @XmlElement(required = true)
    protected List<String> userRef;
    // Not derived from the list; it keeps whatever value was read or set.
    @XmlAttribute(name = "count", required = true)
    protected String count;

    // Creates the list lazily and returns the live list, so callers add references to it directly.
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
