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
 * The link definitions and their count are stored separately. Changing the list does not touch
 * count.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "linkDef"
})
@XmlRootElement(name = "linkDefList")
public class LinkDefList {

    // The list may be null until getLinkDef is first called. Always go through the getter.
    @XmlElement(required = true)
    protected List<LinkDef> linkDef;
    // The count is a String attribute that must be set by hand. For example, it should be "2" for
    // two entries.
    @XmlAttribute(name = "count", required = true)
    protected String count;

    /**
     * Gets the value of the linkDef property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the linkDef property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getLinkDef().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link LinkDef }
     * 
     * 
     */
    public List<LinkDef> getLinkDef() {
        // The getter never returns null. An empty list produces no linkDef elements when
        // marshalled.
        if (linkDef == null) {
            linkDef = new ArrayList<LinkDef>();
        }
        return this.linkDef;
    }

    /**
     * Obtient la valeur de la propriété count.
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
     * Définit la valeur de la propriété count.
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
