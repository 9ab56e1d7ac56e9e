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
 *         &lt;element ref="{}webreportGroupbyRef" maxOccurs="unbounded"/&gt;
 *       &lt;/sequence&gt;
 *       &lt;attribute ref="{}count use="required""/&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "webreportGroupbyRef"
})
@XmlRootElement(name = "webreportGroupbyRefList")
public class WebreportGroupbyRefList {

    // Holds groupby references as strings. The schema expects at least one, but nothing here
    // checks that.
    @XmlElement(required = true)
    protected List<String> webreportGroupbyRef;
    // A required attribute that is independent of the list contents. Set it after changing the
    // list.
    @XmlAttribute(name = "count", required = true)
    protected String count;

    /**
     * Gets the value of the webreportGroupbyRef property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the webreportGroupbyRef property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getWebreportGroupbyRef().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link String }
     * 
     * 
     */
    public List<String> getWebreportGroupbyRef() {
        // Returns the same live list on every call, creating it on first use.
        if (webreportGroupbyRef == null) {
            webreportGroupbyRef = new ArrayList<String>();
        }
        return this.webreportGroupbyRef;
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
        // Nothing here validates the value or keeps it consistent with the list size.
        this.count = value;
    }

}
