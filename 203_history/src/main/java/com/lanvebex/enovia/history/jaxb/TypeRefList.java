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
 * <p>
 * Java class for anonymous complex type.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "typeRef"
})
@XmlRootElement(name = "typeRefList")
public class TypeRefList {

    // Each entry becomes one typeRef element holding plain text; null entries in the list have no
    // defined text.
    @XmlElement(required = true)
    protected List<String> typeRef;
    // Required count attribute kept as a String; it is never parsed or checked against typeRef
    // size.
    @XmlAttribute(name = "count", required = true)
    protected String count;

    /**
     * Gets the value of the typeRef property.
     *
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the typeRef property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getTypeRef().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link String }
     *
     *
     */
    public List<String> getTypeRef() {
        // Lazy creation keeps callers from needing a null check and gives JAXB a list to fill when
        // unmarshalling.
        if (typeRef == null) {
            typeRef = new ArrayList<String>();
        }
        return this.typeRef;
    }

    /**
     * Gets the value of the count property.
     *
     */
    public String getCount() {
        return count;
    }

    /**
     * Sets the value of the count property.
     *
     */
    public void setCount(String value) {
        this.count = value;
    }

}
