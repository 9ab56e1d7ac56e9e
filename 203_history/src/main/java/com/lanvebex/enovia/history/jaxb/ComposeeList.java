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
 * Holds a list of physicalid strings plus a required count attribute.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "physicalid"
})
@XmlRootElement(name = "composeeList")
public class ComposeeList {

    // Each entry becomes its own physicalid element; duplicates and empty strings are kept as
    // given.
    @XmlElement(required = true)
    protected List<String> physicalid;
    // Not derived from the list size, so it can disagree with the actual number of ids.
    @XmlAttribute(name = "count", required = true)
    protected String count;

    /**
     * Gets the value of the physicalid property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the physicalid property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getPhysicalid().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link String }
     * 
     * 
     */
    public List<String> getPhysicalid() {
        // Created on first access so that adding via the getter works even after unmarshalling
        // input that had no ids.
        if (physicalid == null) {
            physicalid = new ArrayList<String>();
        }
        return this.physicalid;
    }

    /**
     * Obtient la valeur de la propri茅t茅 count.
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
     * D茅finit la valeur de la propri茅t茅 count.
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
