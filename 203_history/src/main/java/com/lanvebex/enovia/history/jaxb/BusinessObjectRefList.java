/*
 * Binds a businessObjectRefList element as repeated businessObjectRef children plus a required
 * count attribute, with JAXB filling the list field directly on unmarshal.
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
 * This Jaxb class manage BusinessObjectRefList for the complexType
 * 
 * @see BusinessObjectRef
 * 
 */

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "businessObjectRef"
})
@XmlRootElement(name = "businessObjectRefList")
public class BusinessObjectRefList {

    @XmlElement(required = true)
    protected List<BusinessObjectRef> businessObjectRef;
    // The count is text and set separately, never computed from the list, so adding three refs
    // leaves it unchanged until setCount("3") is called.
    @XmlAttribute(name = "count", required = true)
    protected String count;

    // Creates the list on first call and then returns that same live instance; there is no setter,
    // so callers build the content by adding to what this returns.
    public List<BusinessObjectRef> getBusinessObjectRef() {
        if (businessObjectRef == null) {
            businessObjectRef = new ArrayList<BusinessObjectRef>();
        }
        return this.businessObjectRef;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String value) {
        this.count = value;
    }

}
