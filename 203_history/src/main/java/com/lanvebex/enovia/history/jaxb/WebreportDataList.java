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
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element ref="{}webreportData" maxOccurs="unbounded"/&gt;
 *       &lt;/sequence&gt;
 *       &lt;attribute ref="{}count use="required""/&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "webreportData"
})
@XmlRootElement(name = "webreportDataList")
public class WebreportDataList {

    // The schema requires at least one webreportData element, but an empty list still marshals;
    // nothing here enforces the minimum.
    @XmlElement(required = true)
    protected List<WebreportData> webreportData;
    // count is a separate string attribute and is never derived from the list size. For example,
    // after adding three items, count stays whatever was last set until setCount is called.
    @XmlAttribute(name = "count", required = true)
    protected String count;

    /**
     * Gets the value of the webreportData property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the webreportData property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getWebreportData().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link WebreportData }
     * 
     * 
     */
    public List<WebreportData> getWebreportData() {
        // Created lazily, so this getter never returns null. Callers add items to the returned
        // live list; there is no setter for the list.
        if (webreportData == null) {
            webreportData = new ArrayList<WebreportData>();
        }
        return this.webreportData;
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
        // Not checked against getWebreportData().size(), so the two can disagree.
        this.count = value;
    }

}
