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
 * <p>Java class for anonymous complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "programRef"
})
@XmlRootElement(name = "methodList")
public class MethodList {

    // Program references are plain strings, one per programRef element, in document order.
    @XmlElement(required = true)
    protected List<String> programRef;
    // Not derived from programRef.size(); keep the two in step when building output.
    @XmlAttribute(name = "count", required = true)
    protected String count;

    /**
     * Gets the value of the programRef property, creating the list if it is not set yet.
     *
     * @return
     *     list of {@link String }
     *
     */
    public List<String> getProgramRef() {
        // Lazily created and returned by reference, so changes made by callers are marshalled.
        if (programRef == null) {
            programRef = new ArrayList<String>();
        }
        return this.programRef;
    }

    /**
     * Gets the value of the count property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getCount() {
        return count;
    }

    /**
     * Sets the value of the count property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setCount(String value) {
        this.count = value;
    }

}
