package com.lanvebex.enovia.history.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * This is how an object acquires rules from another object.
 * 
 * <p>Java class for anonymous complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}pathDefRefList" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "pathDefRefList"
})
@XmlRootElement(name = "derivedFromPathType")
public class DerivedFromPathType {

    // The schema requires one or more pathDefRefList elements. Keeping that minimum is up to the
    // caller, since no setter or check enforces it.
    @XmlElement(required = true)
    protected List<PathDefRefList> pathDefRefList;

    /**
     * Gets the value of the pathDefRefList property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the pathDefRefList property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getPathDefRefList().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link PathDefRefList }
     * 
     * 
     */
    public List<PathDefRefList> getPathDefRefList() {
        // A missing list is replaced by a new empty one, never by null, and later calls return
        // that same list.
        if (pathDefRefList == null) {
            pathDefRefList = new ArrayList<PathDefRefList>();
        }
        return this.pathDefRefList;
    }

}
