/*
 * Binds selectorElementList: repeated selectorElement children collected in a list, plus a
 * required count attribute.
 */
package com.lanvebex.enovia.history.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "selectorElement"
})
@XmlRootElement(name = "selectorElementList")
public class SelectorElementList {

    protected List<SelectorElement> selectorElement;
    @XmlAttribute(name = "count", required = true)
    protected String count;

    // Creates the list on first call and returns that live list; there is no setter. Callers add
    // elements to it, and JAXB fills it the same way.
    public List<SelectorElement> getSelectorElement() {
        if (selectorElement == null) {
            selectorElement = new ArrayList<SelectorElement>();
        }
        return this.selectorElement;
    }

    // count is never derived from the list size. After three elements are added, it keeps its
    // earlier value until setCount("3") is called.
    public String getCount() {
        return count;
    }

    public void setCount(String value) {
        this.count = value;
    }

}
