/*
 * Binds the formatRefList element: formatRef string children gathered into one list, plus a
 * required count attribute kept as text.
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
    "formatRef"
})
@XmlRootElement(name = "formatRefList")
public class FormatRefList {

    // Each formatRef child becomes one string in order; with field access, JAXB fills this list
    // directly, without calling the getter.
    @XmlElement(required = true)
    protected List<String> formatRef;
    // Held as raw text; it is never derived from or checked against the list size, and setting it
    // leaves the list unchanged.
    @XmlAttribute(name = "count", required = true)
    protected String count;

    // Creates the list on the first call and returns the live list, so callers add entries through
    // it, since there is no setter.
    public List<String> getFormatRef() {
        if (formatRef == null) {
            formatRef = new ArrayList<String>();
        }
        return this.formatRef;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String value) {
        this.count = value;
    }

}
