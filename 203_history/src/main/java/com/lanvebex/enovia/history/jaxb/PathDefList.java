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
 * Field access binding; count is a required attribute kept as text.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "pathDef"
})
@XmlRootElement(name = "pathDefList")
public class PathDefList {

    // Each entry becomes one repeated pathDef element in list order.
    @XmlElement(required = true)
    protected List<PathDef> pathDef;
    // Stored as a String, so it does not change when entries are added or removed.
    @XmlAttribute(name = "count", required = true)
    protected String count;

    /**
     * Gets the value of the pathDef property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the Jakarta XML Binding object.
     * This is why there is not a <CODE>set</CODE> method for the pathDef property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getPathDef().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link PathDef }
     * 
     * 
     */
    public List<PathDef> getPathDef() {
        // Lazy creation means this getter never returns null and reading a document without
        // entries gives an empty list.
        if (pathDef == null) {
            pathDef = new ArrayList<>();
        }
        return this.pathDef;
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
