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
 *         &lt;element ref="{}webreportDataRef" maxOccurs="unbounded"/&gt;
 *       &lt;/sequence&gt;
 *       &lt;attribute ref="{}count use="required""/&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "webreportDataRef"
})
@XmlRootElement(name = "webreportDataRefList")
public class WebreportDataRefList {

    // Holds plain string references, not WebreportData objects. At least one is expected by the
    // schema but not enforced here.
    @XmlElement(required = true)
    protected List<String> webreportDataRef;
    // Required attribute, kept as text and not tied to the list size. Update it by hand when the
    // list changes.
    @XmlAttribute(name = "count", required = true)
    protected String count;

    /**
     * Gets the value of the webreportDataRef property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the webreportDataRef property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getWebreportDataRef().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link String }
     * 
     * 
     */
    public List<String> getWebreportDataRef() {
        // Lazy creation means the getter always returns a usable list, even when no element was
        // read.
        if (webreportDataRef == null) {
            webreportDataRef = new ArrayList<String>();
        }
        return this.webreportDataRef;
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
        // No numeric check is made. A value such as "2" is written back exactly as given.
        this.count = value;
    }

}
