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
 *         &lt;element ref="{}webreportRef" maxOccurs="unbounded"/&gt;
 *       &lt;/sequence&gt;
 *       &lt;attribute ref="{}count use="required""/&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "webreportRef"
})
@XmlRootElement(name = "webreportRefList")
public class WebreportRefList {

    // Holds WebreportRef objects, unlike the other ref lists, which hold strings.
    @XmlElement(required = true)
    protected List<WebreportRef> webreportRef;
    // Required attribute, not computed from the list. Update it whenever entries are added or
    // removed.
    @XmlAttribute(name = "count", required = true)
    protected String count;

    /**
     * Gets the value of the webreportRef property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the webreportRef property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getWebreportRef().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link WebreportRef }
     * 
     * 
     */
    public List<WebreportRef> getWebreportRef() {
        // Created on first access. Changes made through the returned live list persist in this
        // object.
        if (webreportRef == null) {
            webreportRef = new ArrayList<WebreportRef>();
        }
        return this.webreportRef;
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
        // Written back as given, with no numeric check.
        this.count = value;
    }

}
