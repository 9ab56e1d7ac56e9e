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
 *         &lt;element ref="{}webreportResult" maxOccurs="unbounded"/&gt;
 *       &lt;/sequence&gt;
 *       &lt;attribute ref="{}count use="required""/&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "webreportResult"
})
@XmlRootElement(name = "webreportResultList")
public class WebreportResultList {

    // Result entries, of which the schema requires at least one. This is not enforced by the
    // class.
    @XmlElement(required = true)
    protected List<WebreportResult> webreportResult;
    // count is an independent required attribute. Adding results does not update it.
    @XmlAttribute(name = "count", required = true)
    protected String count;

    /**
     * Gets the value of the webreportResult property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the webreportResult property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getWebreportResult().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link WebreportResult }
     * 
     * 
     */
    public List<WebreportResult> getWebreportResult() {
        // Lazy creation means this never returns null. The returned list is live and has no setter
        // counterpart.
        if (webreportResult == null) {
            webreportResult = new ArrayList<WebreportResult>();
        }
        return this.webreportResult;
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
        // Not validated and not compared with the number of results held.
        this.count = value;
    }

}
